/*
 * Builds the print settings screen with an order whose only photo points at a path with no file,
 * then checks how the screen reacts. The order travels to the activity as the "PRINT_INFO" extra.
 * After setup the test reads the activity's printInfo, the latest dialog, and what a click on the
 * next button started.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.model.PhotoItem;
import app.model.PrintItem;
import app.upload.MessageDialog3;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fenralix.app.R;

/** Print settings rule: photos whose file is gone leave the order with a notice, and an empty order does not go on. */
@RunWith(RobolectricTestRunner.class)
public class PrintSettingRulesTest {

    @Test
    public void missingFilesAreDroppedAndAnEmptyOrderStays() {
        // commit writes synchronously, so the guide flag is stored before the activity is built
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit()
                .putBoolean("fenralix_photoprint_guide", false).commit();
        PhotoItem gone = new PhotoItem();
        // No file is created at this path, which is what makes the photo count as gone.
        gone.path = "/sdcard/DCIM/Camera/deleted.jpg";
        gone.fileName = "deleted.jpg";
        PrintItem order = new PrintItem();
        order.itemList.add(gone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintSettingActivity.class).putExtra("PRINT_INFO", order);
        // setup() runs create, start and resume, so the screen's check of its photos has already
        // happened when the assertions run.
        PrintSettingActivity activity = Robolectric.buildActivity(PrintSettingActivity.class, intent).setup().get();

        // The order itself stays; only its one photo was removed, leaving an empty list.
        assertEquals(0, activity.printInfo.itemList.size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog3);
        activity.findViewById(R.id.next_btn).performClick();
        // Null means the click started nothing, so the empty order stays on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
