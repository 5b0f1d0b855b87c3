package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Print options for all photos: the size buttons name their sizes; the copies picked here are applied to every photo and carried back to the option step. */
@RunWith(RobolectricTestRunner.class)
public class PrintOption2ActivityTest {

    @Test
    public void appliedCopiesReachEveryPhotoAndTravelOn() {
        PrintItem order = new PrintItem();
        for (int i = 0; i < 2; i++) {
            PhotoItem item = new PhotoItem();
            item.path = "/sdcard/DCIM/Camera/" + i + ".jpg";
            order.itemList.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintOption2Activity.class).putExtra("PRINT_INFO", order);
        PrintOption2Activity activity = Robolectric.buildActivity(PrintOption2Activity.class, intent).setup().get();
        int[] sizes = {R.id.btn_print_setting_2_size_0, R.id.btn_print_setting_2_size_1, R.id.btn_print_setting_2_size_2,
                R.id.btn_print_setting_2_size_3, R.id.btn_print_setting_2_size_4, R.id.btn_print_setting_2_size_5,
                R.id.btn_print_setting_2_size_6, R.id.btn_print_setting_2_size_7, R.id.btn_print_setting_2_size_8,
                R.id.btn_print_setting_2_size_9, R.id.btn_print_setting_2_size_10};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(BookUtils.getSizeName(i), ((TextView) activity.findViewById(sizes[i])).getText().toString());
        }

        activity.findViewById(R.id.btn_print_setting_2_copy_up).performClick();
        activity.findViewById(R.id.btn_print_setting_2_copy_up).performClick();
        activity.findViewById(R.id.btn_print_setting_2_apply).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog3);
        assertEquals(2, activity.printInfo.itemList.get(0).quantity);
        assertEquals(2, activity.printInfo.itemList.get(1).quantity);

        activity.findViewById(R.id.btn_print_setting_2_prev).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintOption1Activity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, ((PrintItem) back.getSerializableExtra("PRINT_INFO")).itemList.get(1).quantity);
    }
}
