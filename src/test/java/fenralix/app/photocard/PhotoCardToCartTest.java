/*
 * Drives the photo card flow from the home bridge code through the finish dialog, the gallery's
 * card mode and the editor, then checks what it leaves behind. photoCardMade walks those screens
 * in order and returns the make screen. Each hop reads the intent the previous screen started and
 * opens it. Results from finished screens are handed back by hand with receiveResult. The first
 * test reads the saved row back through CartStore. The second uploads it with GoodsSteps.upload
 * and checks the basket the shop server received. Both set up the gallery photos before calling
 * photoCardMade.
 */
package fenralix.app.photocard;

import static fenralix.app.GoodsSteps.click;
import static fenralix.app.GoodsSteps.next;
import static fenralix.app.GoodsSteps.start;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.upload.CancelConfirmDialog;
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.R;
import fenralix.app.gallery.GalleryActivity;
import model.SelectionStore;

/**
 * Photo card from the home page (photocard_make_3x5): the finish chosen on the option screen, the photos picked in the
 * gallery's card mode (a day's header; fewer than all the cards' sides, confirmed), a front and a back photo a card in
 * the editor, and the cart row with the sides, photos and finish the upload reads.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCardToCartTest {

    /** A sparkle photo card of the day's two photos, made: the make screen that opened the cart. */
    private static PhotoCardMakeProductActivity photoCardMade() {
        PhotocardOptionActivity options = start(click("photocard_make_3x5"));
        options.findViewById(R.id.photocard_option_choose).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.print_choice_list)).performItemClick(null, 2, 2);
        // The next button is pressed only once the summary shows the chosen finish, so the next
        // screen gets that finish rather than the default.
        waitFor(() -> ((TextView) options.findViewById(R.id.photocard_option_summary)).getText().toString().endsWith("스파클"));
        options.findViewById(R.id.photocard_option_next).performClick();

        Intent pick = next(options);
        // TYPE 26 is the same product type the cart row keeps later (row.productType), so the
        // gallery opens in the card picking mode.
        assertEquals(26, pick.getIntExtra("TYPE", 0));
        GalleryActivity gallery = start(pick);
        // Three items: the day's header and its two photos. Selecting group 0 therefore picks
        // exactly two photos.
        waitFor(() -> gallery.albumAdapter != null && gallery.albumAdapter.getItemCount() == 3);
        GalleryActivity.toggleGroupSelection(gallery, 0); // what RecyclerTouchListener mode 9 does on a header tap
        waitFor(() -> SelectionStore.selectedItems.size() == 2);
        gallery.findViewById(R.id.ok).performClick();
        ((CancelConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.upload_message_ok).performClick(); // go on with 2 photos
        waitFor(gallery::isFinishing);
        // The gallery's result is handed to the option screen by hand. Without it the option
        // screen never starts the editor and next(options) finds nothing.
        shadowOf(options).receiveResult(pick, Activity.RESULT_OK, new Intent());

        PhotoCardEditActivity edit = start(next(options));
        // slotsOffScreen returns null when both slots and the cart button lie within the screen.
        assertNull(GoodsSteps.slotsOffScreen(edit, 2)); // the front and the back and 장바구니 담기 on the phone's screen
        edit.findViewById(R.id.goods_cart).performClick();
        // The editor's cart button starts the make screen. It is returned so callers can read the
        // cart intent it started.
        return start(next(edit));
    }

    @Test
    public void photoCardGoesFromTheBridgeToTheCart() {
        GoodsSteps.gallery();
        PhotoCardMakeProductActivity make = photoCardMade();
        assertEquals(CartActivity.class.getName(), next(make).getComponent().getClassName());
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        // The test runs on fresh app data, so row 0 is the card just made.
        PrintItem row = store.loadCartItems(null).get(0);
        PhotocardOrder saved = row.getPhotoCardData(store); // as the upload reads it
        store.close();
        assertEquals(26, row.productType);
        assertEquals(2, saved.paperType);
        // cardCount counts sides, not cards: one card with a front and a back gives 2.
        assertEquals(2, saved.cardCount); // sides, as the upload reads them
        assertEquals(2, saved.getPages().size()); // the front and the back
        assertEquals(2, saved.images.size());
        // The back page's first item holds the second picked image, so the images go front first,
        // then back.
        assertEquals(saved.images.get(1).path, ((fenralix.app.dicabook.BookImage) saved.getPages().get(1).items.get(0)).path);
        assertEquals(2, saved.photos.size());
    }

    @Test
    public void photoCardIsUploadedWithItsSidesAndFinish() throws Exception {
        // RealPhotos supplies files the upload can actually read. The plain gallery serves only
        // paths.
        GoodsSteps.gallery(GoodsSteps.RealPhotos.class);
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(photoCardMade()));
        // The whole product string is compared, so any change to a field or its order fails here.
        assertEquals("NF,3x5,S,1,0,0,1", basket.productInfo); // one card of two sides, one copy
        assertEquals("SP", basket.paperInfo); // sparkle
        assertTrue(basket.files.containsAll(java.util.List.of("camera_1.jpg.jpg", "camera_2.jpg.jpg", "delegate_img.jpg"))); // each photo under its name
        // Compared as sets, so the order the design lists its photos in does not matter.
        assertEquals(java.util.Set.of("camera_1.jpg.jpg", "camera_2.jpg.jpg"), new java.util.HashSet<>(fenralix.app.UploadJobTest.designPhotos(basket))); // named by the design as put
        org.junit.Assert.assertTrue(basket.price > 0); // priced by the server (served data/prices)
    }
}
