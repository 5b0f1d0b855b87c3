/*
 * Checks the all-photos print option screen in one pass. An order of two photos goes in through
 * the PRINT_INFO extra, and then the test checks the size labels, the layout in a phone-sized
 * window, the apply step and the previous step, in that order. Every stage reads the same
 * activity, so the copies set by apply are the ones the previous step must send back.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.content.BookUtils;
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
import fenralix.app.general.GridTaps;

/** Print options for all photos, on the phone: the size buttons name their sizes; the copies picked here are applied to every photo and carried back to the option step. */
@RunWith(RobolectricTestRunner.class)
public class PrintOption2ActivityTest {

    @Test
    public void appliedCopiesReachEveryPhotoAndTravelOn() {
        // Two photos with only a path set; the size labels and the copy count need nothing else
        // from them.
        PrintItem order = new PrintItem();
        for (int i = 0; i < 2; i++) {
            PhotoItem item = new PhotoItem();
            item.path = "/sdcard/DCIM/Camera/" + i + ".jpg";
            order.itemList.add(item);
        }
        // The order travels under the PRINT_INFO key, the same key the previous-step intent uses
        // to carry it back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintOption2Activity.class).putExtra("PRINT_INFO", order);
        PrintOption2Activity activity = Robolectric.buildActivity(PrintOption2Activity.class, intent).setup().get();
        // The eleven size buttons in index order, so button i must show the name BookUtils gives
        // for size i, from 0 to 10.
        int[] sizes = {R.id.btn_print_setting_2_size_0, R.id.btn_print_setting_2_size_1, R.id.btn_print_setting_2_size_2,
                R.id.btn_print_setting_2_size_3, R.id.btn_print_setting_2_size_4, R.id.btn_print_setting_2_size_5,
                R.id.btn_print_setting_2_size_6, R.id.btn_print_setting_2_size_7, R.id.btn_print_setting_2_size_8,
                R.id.btn_print_setting_2_size_9, R.id.btn_print_setting_2_size_10};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(BookUtils.getSizeName(i), ((TextView) activity.findViewById(sizes[i])).getText().toString());
        }
        GridTaps.layOut(activity); // on the phone: every option, size and step button within the window
        View screen = activity.getWindow().getDecorView();
        GridTaps.assertOnScreen(screen, sizes);
        GridTaps.assertOnScreen(screen, R.id.layout_print_setting_2_print_type_1, R.id.layout_print_setting_2_print_type_2,
                R.id.layout_print_setting_2_color_1, R.id.layout_print_setting_2_color_2, R.id.layout_print_setting_2_side_1,
                R.id.layout_print_setting_2_side_2, R.id.layout_print_setting_2_frame1, R.id.layout_print_setting_2_frame2,
                R.id.layout_print_setting_2_date_1, R.id.layout_print_setting_2_date_2, R.id.btn_print_setting_2_copy_down,
                R.id.btn_print_setting_2_copy_up, R.id.btn_print_setting_2_size_up, R.id.btn_print_setting_2_size_down,
                R.id.btn_print_setting_2_back, R.id.btn_print_setting_2_notice, R.id.btn_print_setting_2_prev,
                R.id.btn_print_setting_2_apply, R.id.btn_print_setting_2_next);

        // Two copy-up presses before apply; both quantity checks below expect 2, so the count set
        // here reaches every item, not only the first.
        activity.findViewById(R.id.btn_print_setting_2_copy_up).performClick();
        activity.findViewById(R.id.btn_print_setting_2_copy_up).performClick();
        activity.findViewById(R.id.btn_print_setting_2_apply).performClick();
        // Apply answers with a MessageDialog3; only its type is checked, and it is left open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog3);
        assertEquals(2, activity.printInfo.itemList.get(0).quantity);
        assertEquals(2, activity.printInfo.itemList.get(1).quantity);

        // Previous starts PrintOption1Activity; Robolectric records the started intent instead of
        // opening it, so its extra can be read directly.
        activity.findViewById(R.id.btn_print_setting_2_prev).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintOption1Activity.class.getName(), back.getComponent().getClassName());
        // The second photo's count is read from the carried order, which shows that the applied
        // copies travel with the intent.
        assertEquals(2, ((PrintItem) back.getSerializableExtra("PRINT_INFO")).itemList.get(1).quantity);
    }
}
