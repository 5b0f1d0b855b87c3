/*
 * Follows an ID photo order end to end. The home code opens the served product list, and its
 * single product opens PhotoSettingActivity, which loads the layout behind a progress dialog. One
 * photo is picked through SelectMainActivity and options are set in the option dialog. Adding then
 * saves a cart row and uploads it. Each screen is built from the intent the previous one started,
 * and the waits poll state that background work fills in.
 */
package fenralix.app.photoprint.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.ixritra.db.CartStore;
import app.upload.ChoiceDialogEvent;
import fenralix.app.R;
import fenralix.app.photoprint.PrintProductJobs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ID photo (home code identi_make): served product list, the product's layout, one photo picked into it, to the cart and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class IdPhotoJobTest {

    @Test
    public void fromTheHomeCodeThroughItsProductScreenToTheUploadedOrder() throws Exception {
        ProductIDSelectActivity products = PrintProductJobs.openFromHome("identi_make", "idphoto", ProductIDSelectActivity.class);
        ListView list = products.findViewById(R.id.product_select_list);
        // The wait holds until exactly one product is listed, so the click at position 0 has a
        // real item.
        PrintProductJobs.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);

        PhotoSettingActivity setting = Robolectric.buildActivity(PhotoSettingActivity.class, shadowOf(products).getNextStartedActivity()).setup().get();
        // printOrder is set and the progress dialog hidden once the layout has loaded; one frame
        // means one photo fills it.
        PrintProductJobs.waitFor(() -> setting.printOrder != null && !setting.progressDialog.isShowing());
        assertEquals(1, setting.printOrder.frames.size());
        // On this screen btn_zoom_in starts the photo picker; its intent is taken and built into a
        // picker.
        setting.findViewById(R.id.btn_zoom_in).performClick();
        Intent pick = shadowOf(setting).getNextStartedActivity();
        SelectMainActivity picker = Robolectric.buildActivity(SelectMainActivity.class, pick).setup().get();
        PrintProductJobs.pickOnePhoto(setting, pick, picker.photoRecycler, picker);
        assertEquals(1, setting.selectedPhotos.size());
        PrintProductJobs.onPhone(setting);
        setting.findViewById(R.id.btn_edit_option).performClick();
        app.upload.OptionDialog options = (app.upload.OptionDialog) ShadowDialog.getLatestDialog();
        CheckBox correction = options.findViewById(R.id.print_choice_check), gloss = options.findViewById(R.id.print_choice_check2);
        // Both checkbox labels are joined into one string to check the two options and their order
        // at once.
        assertEquals("보정, 유광 (해제 시 무광)", correction.getText() + ", " + gloss.getText());
        correction.performClick(); // on
        gloss.performClick(); // off: matte
        options.findViewById(R.id.print_choice_ok).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The label lists the finish first and the correction second, the reverse of the dialog's
        // order.
        assertEquals("무광 / 보정", ((TextView) setting.findViewById(R.id.textView_price_type)).getText().toString());

        setting.findViewById(R.id.btn_add).performClick();
        // The choice dialog shows only after the save, so its appearance marks the cart row as
        // written.
        PrintProductJobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialogEvent); // saved: what next
        CartStore cart = new CartStore(setting);
        cart.openDatabase();
        // Photos are stored under the screen's cartId; one photo was picked, so one is stored.
        assertEquals(1, cart.getPhotos(setting.cartId).size());
        cart.closeDatabase();

        shopserver.Shop.Basket basket = PrintProductJobs.uploaded("h3_id");
        assertEquals("G,id_1,0,0,0,0,1", basket.productInfo); // a print option (5): the ID size, matte as chosen, one copy
        assertTrue(basket.files.toString(), basket.files.containsAll(java.util.List.of("podlite.xml", "delegate_img.jpg", "pp_0000.jpg")));
        assertTrue(fenralix.app.UploadJobTest.uploaded(basket, "podlite.xml").contains("filename=\"pp_0000.jpg\"")); // the photo put
    }
}
