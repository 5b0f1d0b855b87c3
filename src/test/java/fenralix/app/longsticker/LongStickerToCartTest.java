/*
 * Takes a long sticker from the home bridge click through the design update, the design choice and
 * the photo picker to the make step, which puts it in the cart. The shared stickerMade helper
 * walks these screens by reading each started intent and starting it. One test then reads the
 * stored sticker back from CartStore, and another uploads it and checks the server-side basket.
 */
package fenralix.app.longsticker;

import static fenralix.app.GoodsSteps.click;
import static fenralix.app.GoodsSteps.next;
import static fenralix.app.GoodsSteps.start;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import model.SelectionStore;

/**
 * Long sticker from the home page (long_sticker_make): the design update fetches the served design list, the design screen
 * lists its designs, the chosen design's page and slots go to the picker, a day's header and photo taps fill both slots, and the make
 * step puts the sticker in the cart with its page and photos.
 */
@RunWith(RobolectricTestRunner.class)
public class LongStickerToCartTest {

    /** A long sticker of the first design and the day's photos, made: the make screen that opened the cart. */
    private static LongStickerMakeProductActivity stickerMade() throws InterruptedException {
        // The click helper returns the intent the home bridge started for "long_sticker_make", and
        // start launches the design screen from it.
        LongStickerDesignSelectActivity designs = start(click("long_sticker_make"));
        Intent update = next(designs);
        LongStickerDesignUpdateActivity updating = start(update);
        // The update screen finishes on its own once the served design list is fetched. Only then
        // is its OK result handed back to the design screen, which Robolectric does not do by
        // itself.
        waitFor(updating::isFinishing);
        shadowOf(designs).receiveResult(update, Activity.RESULT_OK, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // The design list is expected to open with "두 칸" as its first entry, and choosing it is
        // expected to leave that design's frame image on disk.
        assertEquals("두 칸", list.getListView().getAdapter().getItem(0));
        shadowOf(list).clickOnItem(0);
        assertTrue(new File(LongStickerDesignSelectActivity.DESIGN_DIR + "ls01_frame.png").exists());

        LongStickerSelectImageActivity picker = start(next(designs));
        // The picker loads its photos in the background. The wait ends when the adapter holds
        // three entries.
        waitFor(() -> picker.photoAdapter != null && picker.photoAdapter.getData().size() == 3);
        // The photo grid, the save button and the next-page button must all fit on the screen
        // together.
        GridTaps.assertPickerFits(picker, picker.photoRecycler, picker.findViewById(R.id.save), picker.findViewById(R.id.pageNextBtn));
        assertTrue(!picker.loadingLayout.isShown()); // the loading cover is off once the photos are listed
        GridTaps.pickByTaps(picker.photoRecycler, 2); // the date header and the photos tapped (RecyclerTouchListener mode 10)
        picker.findViewById(R.id.save).performClick();
        // Save is expected to start the make screen, which is returned so the callers can check
        // the intent it starts next.
        return start(next(picker));
    }

    @Test
    public void longStickerGoesFromTheBridgeToTheCart() throws Exception {
        GoodsSteps.gallery();
        LongStickerMakeProductActivity make = stickerMade();
        // Making the sticker is expected to open the cart.
        assertEquals(CartActivity.class.getName(), next(make).getComponent().getClassName());

        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        PrintItem row = store.loadCartItems(null).get(0);
        LongSticker saved = row.getLongStickerData(store); // as the upload reads it
        store.close();
        assertEquals(30, row.productType);
        assertEquals("ls01", saved.designCode);
        // The first page keeps both slots of the two-slot design, and the saved sticker holds the
        // two photos that filled them.
        assertEquals(2, saved.items.get(0).slots.size());
        assertEquals(2, saved.images.size());
    }

    @Test
    public void longStickerIsUploaded() throws Exception {
        // RealPhotos backs the gallery with actual files, because the upload sends the photo
        // contents and not just their paths.
        GoodsSteps.gallery(GoodsSteps.RealPhotos.class);
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(stickerMade()));
        assertEquals("NH,55x160,S,3,0,0,1", basket.productInfo); // one copy
        // The content info lists the design code followed by a comma.
        assertEquals("ls01,", basket.contentInfo);
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "delegate_img.jpg", "camera_1.jpg.jpg", "camera_2.jpg.jpg")));
        // Only the two camera photos are expected among the design's photos. podlite.xml and
        // delegate_img.jpg are sent but are not design photos.
        assertEquals(java.util.Set.of("camera_1.jpg.jpg", "camera_2.jpg.jpg"), new java.util.HashSet<>(fenralix.app.UploadJobTest.designPhotos(basket))); // named by the design as put
        org.junit.Assert.assertTrue(basket.price > 0); // priced by the server (served data/prices)
    }
}
