/*
 * Runs three single-page products end to end against the test shop server. photos() signs a member
 * in, loads the served prices and writes one real JPEG per slot into a file list. orderAndUpload()
 * presses the edit screen's cart button, confirms the cart dialog, builds the cart from the
 * started intent and orders its first row through UploadJobTest's helpers. The member's basket is
 * then checked for the product kind, the design string and the photos the design names. Mug cup
 * and photo button read their first served design directly; the tumbler picks its design through
 * the select screen's dialog.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;
import app.model.MugCupTemplate;
import app.model.PhotoButtonTemplate;
import app.model.ProductStickerItem;
import app.upload.ResultEvent2;
import app.upload.UploadDialog;
import fenralix.app.mugcup.MugCupDesignSelectActivity;
import fenralix.app.mugcup.MugCupEditActivity;
import fenralix.app.photobtn.PhotoBtnDesignSelectActivity;
import fenralix.app.photobtn.PhotoBtnEditActivity;
import fenralix.app.photoprint.PrintTotalTest;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.tumbler.TumblerDesignSelectActivity;
import fenralix.app.tumbler.TumblerEditActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Mug cup, photo button and tumbler: the served design with a real photo in each slot, from its edit screen into the cart, ordered and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class SinglePageUploadTest {

    /** A member signed in, the served prices, and one real photo per slot. */
    private static void photos(String member, ArrayList files, int count) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The member's id and login flag are what the cart and the upload read to file the basket
        // under the member.
        app.getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", member).putBoolean("loginstatus", true).commit();
        // Prices are loaded before any edit screen is built.
        PrintTotalTest.loadServedPrices();
        for (int i = 0; i < count; i++) {
            File photo = new File(app.getFilesDir(), member + "_" + i + ".jpg");
            // A 60x80 grey bitmap, compressed to JPEG at quality 90, gives a file that decodes.
            // The PhotoFile records the same 60 and 80, so the stored size matches the file.
            Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            PhotoFile file = new PhotoFile();
            file.localPath = photo.getPath();
            file.imageWidth = 60;
            file.imageHeight = 80;
            // files is the list the caller passes, the template's own list for mug and button, so
            // the photos travel with the template put in the intent.
            files.add(file);
        }
    }

    /**
     * The edit screen's cart button, then "yes" to the cart: the cart opens with the row, which is ordered and uploaded;
     * the server records the basket with the product's kind and its design (and shape), which names the photos put.
     */
    private static void orderAndUpload(Activity edit, String member, String bookType, String contentInfo) throws Exception {
        edit.findViewById(R.id.single_edit_cart).performClick();
        // The cart question is a ResultEvent2 dialog that appears only after the save has run, so
        // the test polls for it instead of reading the latest dialog at once.
        UploadJobTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultEvent2);
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        Intent cartIntent = shadowOf(edit).getNextStartedActivity();
        // The cart is built from the very intent the edit screen started, so it gets whatever
        // extras the screen put.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        UploadJobTest.waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null);
        UploadDialog upload = UploadJobTest.orderFirstRow(cart);
        assertEquals("업로드가 완료 되었습니다.", ((TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        // Each member id is used by one test only, so the first basket filed under it is this
        // order.
        shopserver.Shop.Basket basket = shopserver.Shop.basketsOf(member, "").get(0);
        assertEquals(bookType, basket.bookType);
        assertEquals(contentInfo, basket.contentInfo);
        assertTrue(basket.recorded);
        assertTrue(UploadJobTest.designPhotos(basket).size() > 0); // the design names the photos as they were put
    }

    @Test
    public void mugCup() throws Exception {
        // The first served design; its mPhotoCount decides how many photos are written.
        MugCupTemplate mug = (MugCupTemplate) MugCupDesignSelectActivity.readDesigns(RuntimeEnvironment.getApplication()).get(0);
        photos("i30_mug", mug.files, mug.mPhotoCount);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MugCupEditActivity.class).putExtra("MugCup", mug);
        // "YG" and "MG8x3_01," are the book type and design string the server must record for this
        // design.
        orderAndUpload(Robolectric.buildActivity(MugCupEditActivity.class, intent).setup().get(), "i30_mug", "YG", "MG8x3_01,");
    }

    @Test
    public void photoButton() throws Exception {
        PhotoButtonTemplate button = (PhotoButtonTemplate) PhotoBtnDesignSelectActivity.readDesigns(RuntimeEnvironment.getApplication()).get(0);
        photos("i30_button", button.files, button.mPhotoCount);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBtnEditActivity.class).putExtra("photoBtn", button);
        // The photo button's design string also carries its shape, "circle", after the comma.
        orderAndUpload(Robolectric.buildActivity(PhotoBtnEditActivity.class, intent).setup().get(), "i30_button", "HN", "58_01,circle");
    }

    @Test
    public void tumbler() throws Exception {
        ArrayList files = new ArrayList();
        // The count is fixed at 2 here because the tumbler template is only known after the select
        // screen has answered.
        photos("i30_tumbler", files, 2);
        TumblerDesignSelectActivity designs = Robolectric.buildActivity(TumblerDesignSelectActivity.class).setup().get();
        // The select screen shows an AlertDialog of choices once its designs load; clicking item 0
        // starts the edit screen with the chosen ProductStickerItem under "tumbler".
        UploadJobTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        UploadJobTest.waitFor(() -> shadowOf(designs).peekNextStartedActivity() != null);
        // The item is taken from the started intent and given the photos, then handed to an edit
        // screen built here.
        ProductStickerItem tumbler = (ProductStickerItem) shadowOf(designs).getNextStartedActivity().getSerializableExtra("tumbler");
        tumbler.files.addAll(files);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TumblerEditActivity.class).putExtra("tumbler", tumbler);
        orderAndUpload(Robolectric.buildActivity(TumblerEditActivity.class, intent).setup().get(), "i30_tumbler", "NU", "TB350_01,");
        // The server keeps productInfo as comma-separated fields, starting with the book type and
        // the design code.
        assertEquals("NU,TB350_01,S,1,0,0,1", shopserver.Shop.basketsOf("i30_tumbler", "").get(0).productInfo);
        assertEquals(18000, tumbler.productInfo.salePrice); // the served price the order reads again
    }
}
