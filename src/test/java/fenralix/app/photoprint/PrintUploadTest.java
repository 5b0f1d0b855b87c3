/*
 * Runs one print order from the settings screen to the server. Served prices are loaded, the
 * preview summary is confirmed, and once the cart row exists the basket uploaded for "h3_print" is
 * read back through PrintProductJobs. Photos and prices come from PrintTotalTest's static helpers.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.model.PrintItem;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import shopserver.Shop;

import fenralix.app.R;

/** The print products' orders: each product's cart row ordered and uploaded, the basket recorded on the server. */
@RunWith(RobolectricTestRunner.class)
public class PrintUploadTest {

    @Test
    public void photoPrint() throws Exception {
        PrintTotalTest.loadServedPrices();
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit()
                .putBoolean("fenralix_photoprint_guide", false).putBoolean("photoprint_face_check", false).commit();
        PrintItem order = new PrintItem();
        order.itemList.add(PrintTotalTest.photo(4, 2)); // 5x7 x2
        order.itemList.add(PrintTotalTest.photo(3, 1)); // 4x6 x1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintSettingActivity.class).putExtra("PRINT_INFO", order);
        PrintSettingActivity setting = Robolectric.buildActivity(PrintSettingActivity.class, intent).setup().get();
        setting.findViewById(R.id.preview_btn).performClick();
        // Idling the looper lets the summary dialog exist before its OK button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        // itemId turns positive only once the cart row is saved, so the wait also orders the
        // upload check after the save.
        PrintProductJobs.waitFor(() -> setting.printInfo.itemId > 0);

        Shop.Basket basket = PrintProductJobs.uploaded("h3_print");
        assertEquals("G", basket.bookType);
        // 4x6 comes first even though the 5x7 photo was added first; the last field of each entry
        // is that size's copy count, 1 and 2.
        assertEquals("G,4x6,0,0,0,0,1|G,5x7,0,0,0,0,2", basket.productInfo); // per size and options: the copies
        // Two photo files for the two photos, plus print.xml; containsAll allows other files too.
        assertTrue(basket.files.toString(), basket.files.containsAll(List.of("print.xml", "papp_0001.jpg", "papp_0002.jpg")));
    }
}
