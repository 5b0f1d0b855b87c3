/*
 * Tests the card sleeve flow started by the home bridge code card_sleeve_make. The served design
 * is put straight into the cart with its preview image, and only then does a CancelConfirmDialog
 * offer to open the cart. When the design list cannot be stored, a toast appears instead, and no
 * row or dialog is made. The upload test goes from that dialog to the cart and the test shop
 * server. The stored design list at CARD_SLEEVE_CONFIG_PATH is state shared across tests, so the
 * tests that change or consume it remove it afterwards.
 */
package fenralix.app.cardsleeve;

import static fenralix.app.GoodsSteps.home;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.datastore.preferences.protobuf.r0_2;
import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.upload.CancelConfirmDialog;
import fenralix.app.MainHomeActivity;

/** Card sleeve (home bridge card_sleeve_make): the served design goes in the cart with its preview, and only then is the cart offered. */
@RunWith(RobolectricTestRunner.class)
public class CardSleeveToCartTest {

    @Test
    public void servedDesignGoesInTheCartWithItsPreview() {
        MainHomeActivity home = home();
        home.getJsBridge().getClickData("card_sleeve_make");
        // The cart row is added in the background, so the test waits for the dialog before reading
        // the store.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CancelConfirmDialog);

        assertEquals("장바구니에 담겼습니다.\n장바구니로 이동할까요?", ((CancelConfirmDialog) ShadowDialog.getLatestDialog()).message);
        CartStore store = new CartStore(home);
        // The preview is a PNG named by the row's productId under IMAGE_DIR, and it must not be
        // empty.
        PrintItem row = store.loadCartItems(null).get(0);
        store.close();
        assertTrue(new File(PathConstants.IMAGE_DIR + row.productId + ".png").length() > 0);
    }

    @Test
    public void noDesignListAddsNothingAndOffersNoCart() {
        File list = new File(r0_2.CARD_SLEEVE_CONFIG_PATH);
        // A directory created at the list's file path stops the list from being written there.
        list.mkdirs(); // the design list cannot be stored on the device
        try {
            MainHomeActivity home = home();
            home.getJsBridge().getClickData("card_sleeve_make");
            // The toast is what marks the failure, so the test waits for it before checking that
            // nothing was added.
            waitFor(() -> ShadowToast.getLatestToast() != null);

            assertFalse(ShadowDialog.getLatestDialog() instanceof CancelConfirmDialog);
            CartStore store = new CartStore(home);
            assertTrue(store.loadCartItems(null).isEmpty());
            store.close();
        } finally {
            // The directory is removed even when an assertion fails, so later tests can store the
            // list again.
            list.delete();
        }
    }

    @Test
    public void cardSleeveIsUploaded() throws Exception {
        MainHomeActivity home = home();
        home.getJsBridge().getClickData("card_sleeve_make");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CancelConfirmDialog);
        // OK on the cart question starts the cart, which upload follows.
        ShadowDialog.getLatestDialog().findViewById(fenralix.app.R.id.upload_message_ok).performClick();
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(fenralix.app.GoodsSteps.next(home));
        // The stored list is removed so that the next job fetches the served list again.
        new File(r0_2.CARD_SLEEVE_CONFIG_PATH).delete(); // the served list is fetched again by the next job
        assertEquals("CE,66x91,S,1,0,0,1", basket.productInfo); // the served design's product, one copy
        assertEquals("CS01,", basket.contentInfo);
        assertTrue(basket.files.contains("delegate_img.jpg"));
        // Only a positive price is checked, because the price comes from the server's data.
        org.junit.Assert.assertTrue(basket.price > 0); // priced by the server (served data/prices)
    }
}
