/*
 * Runs sticker-type products end to end under Robolectric using GoodsSteps helpers. A home code is
 * clicked, the served design list dialog is read, the first design is chosen, and the flow goes
 * through the optional layout-update screen to the photo picker and then the make screen.
 * stickerMade and pickerOpened chain these steps, and each test then checks either the saved cart
 * row, the basket GoodsSteps.upload builds from the cart intent, or the productType each code's
 * design list hands on. GoodsSteps.gallery must run first in a test, because it sets up the photos
 * the picker lists.
 */
package fenralix.app.sticker;

import static fenralix.app.GoodsSteps.click;
import static fenralix.app.GoodsSteps.next;
import static fenralix.app.GoodsSteps.start;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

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
import fenralix.app.dicabook.BookImage;
import model.SelectionStore;

/**
 * Stickers from the home page: the design list the server serves, its layout fetched into the sticker folder, the photo
 * picker, the make step, the cart row with the photo and page the upload reads; the 9x8, tin case and smarttok codes reach
 * their served lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerToCartTest {

    /** The design list dialog the screen shows once the served list is read. */
    private static AlertDialog designList() {
        // Waits until the newest dialog is an AlertDialog that is showing, because the list
        // arrives asynchronously after the server data is read.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A sticker of the code's first served design with a photo of the day, made: the make screen that opened the cart. */
    private static StickerMakeProductActivity stickerMade(String code) throws InterruptedException {
        // Three rows are expected from the default gallery before any tap.
        StickerSelectImageActivity select = pickerOpened(code, 3);
        GridTaps.pickByTaps(select.groupRecyclerView, 1); // the date header and the photos tapped (RecyclerTouchListener mode 21)
        select.findViewById(R.id.sort_button_panel).performClick();
        // Starts the make screen from the picker's next intent and returns it, so callers can read
        // the cart intent it starts.
        return start(next(select));
    }

    /** The photo picker of the code's first served design, opened from home, with its rows (headers and photos) listed. */
    private static StickerSelectImageActivity pickerOpened(String code, int rows) {
        Intent list = click(code);
        android.app.Activity designs = start(list);
        AlertDialog dialog = designList();
        // Choosing item 0 always takes the first served design.
        shadowOf(dialog).clickOnItem(0);

        Intent picker = next(designs);
        // Some designs route through StickerDesignUpdateActivity to fetch their layout. In that
        // case it is started and its own next intent becomes the picker intent. Otherwise the
        // design screen's intent already opens the picker.
        if (picker.getComponent().getClassName().equals(StickerDesignUpdateActivity.class.getName())) {
            picker = next(start(picker)); // the layout is fetched first
        }
        StickerSelectImageActivity select = start(picker);
        // The rows count differs by gallery: 3 for the default one and 4 for the two-day gallery.
        waitFor(() -> select.groupAdapter != null && select.groupAdapter.getData().size() == rows);
        return select;
    }

    @Test
    public void stickerGoesFromTheBridgeToTheCart() throws Exception {
        GoodsSteps.gallery();
        StickerMakeProductActivity make = stickerMade("sticker_make_5x5");
        assertEquals(CartActivity.class.getName(), next(make).getComponent().getClassName());

        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        // Takes the first cart row, which is only right if the cart started empty in this test.
        PrintItem row = store.loadCartItems(null).get(0);
        StickerBook saved = row.getStickerData(store); // as the upload reads it
        assertEquals(1, saved.productType);
        assertEquals("sk5x5_01", saved.templateCodes.get(0));
        assertNotNull(((BookImage) saved.images.get(0)).path);
        // loadPages rebuilds the pages from the saved design. The 5x5 layout is expected to hold
        // one image frame.
        assertEquals(1, saved.loadPages(make).get(0).imageFrames.size());
        store.close();
    }

    @Test
    public void stickerIsUploadedWithItsDesignAndPhoto() throws Exception {
        GoodsSteps.gallery(GoodsSteps.RealPhotos.class);
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(stickerMade("sticker_make_5x5")));
        assertEquals("NR", basket.bookType);
        assertEquals("sk5x5_01,", basket.contentInfo); // the design
        assertTrue(basket.productInfo.endsWith(",1")); // one copy
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "00_preview.jpg", "delegate_img.jpg")));
        // Exactly one uploaded file carries the camera_ prefix, so the one photo is sent once
        // under its own name.
        assertEquals(1, basket.files.stream().filter(f -> f.startsWith("camera_")).count()); // the photo, under its own name
        assertEquals(1, fenralix.app.UploadJobTest.designPhotos(basket).size()); // named so by the design
        assertTrue(basket.price > 0); // priced by the server (served data/prices)
    }

    @Test
    public void nineByEightTinCaseAndSmarttokReachTheirServedLists() {
        // Each case holds the home code, the label expected first in its served design list, and
        // the productType the next screen receives.
        String[][] cases = {{"sticker_make_9x8", "모음", "6"}, {"tincase_make_middle", "틴케이스 중", "10"}, {"smarttok_make", "스마트톡", "12"}};
        for (String[] c : cases) {
            Intent list = click(c[0]);
            android.app.Activity designs = start(list);
            AlertDialog dialog = designList();
            assertEquals(c[1], dialog.getListView().getAdapter().getItem(0));
            shadowOf(dialog).clickOnItem(0);
            Intent next = next(designs);
            // productType is parsed from the case string and compared with the StickerBook carried
            // in the next intent's extra.
            assertEquals(Integer.parseInt(c[2]), ((StickerBook) next.getSerializableExtra("Sticker")).productType);
            // The dialog is dismissed so that the next round's designList does not return this
            // still-showing dialog.
            dialog.dismiss();
        }
    }

    @Test
    public void tinCaseIsUploaded() throws Exception {
        GoodsSteps.gallery(GoodsSteps.RealPhotos.class);
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(stickerMade("tincase_make_middle")));
        assertEquals("TB", basket.bookType); // the tin case kind
        assertTrue(basket.productInfo, basket.productInfo.startsWith("TB,") && basket.productInfo.endsWith(",1"));
        assertEquals("tincase_m_01,tincase_m", basket.contentInfo); // the design and the tin case's item
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "00_preview.jpg", "new_delegate_img.jpg", "delegate_img.jpg")));
        assertTrue(basket.price > 0);
    }

    @Test
    public void smarttoksDaysHeaderTappedTwiceLeavesNothingPicked() throws Exception {
        GoodsSteps.gallery(fenralix.app.photoprint.PhotoHeaderIconTest.TwoDays.class);
        // headerTwice checks that tapping the header twice leaves nothing selected. Four rows are
        // expected with the two-day gallery.
        GridTaps.headerTwice(pickerOpened("smarttok_make", 4).groupRecyclerView); // its one photo
    }

    @Test
    public void smarttokIsUploaded() throws Exception {
        GoodsSteps.gallery(GoodsSteps.RealPhotos.class);
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(stickerMade("smarttok_make")));
        assertEquals("TD", basket.bookType); // the smart tok kind
        assertTrue(basket.productInfo, basket.productInfo.startsWith("TD,") && basket.productInfo.endsWith(",1"));
        assertEquals("smarttok_01,", basket.contentInfo);
        assertTrue(basket.price > 0);
        // Only one camera_ file is expected, as for the 5x5 sticker.
        assertEquals(1, basket.files.stream().filter(f -> f.startsWith("camera_")).count());
    }
}
