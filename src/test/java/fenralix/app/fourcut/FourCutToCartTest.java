/*
 * Drives the four-cut product from the home button through the template list, the photo picker and
 * the make screen to the cart. It then checks what the cart store saved and what the upload sends.
 * fourCutMade is the shared path: each test seeds the gallery first, then calls it, and takes the
 * cart intent the make screen starts next. The first test reads the saved row back through
 * CartStore and opens the order sheet with it. The second hands the cart intent to
 * GoodsSteps.upload and checks the basket it returns.
 */
package fenralix.app.fourcut;

import static fenralix.app.GoodsSteps.click;
import static fenralix.app.GoodsSteps.next;
import static fenralix.app.GoodsSteps.start;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import app.content.BookUtils;
import app.ixritra.db.CartStore;
import app.model.Order;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.CartPaymentActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.UploadJobTest;
import fenralix.app.photoprint.id.PhotoFile;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import model.SelectionStore;

/**
 * Four-cut from the home page (4cut_make_U5x7): the served templates are read, the chosen template's four cuts ask the
 * picker for four photos, and the cart row holds the template, product, size, frames and photos that the order and the
 * upload read.
 */
@RunWith(RobolectricTestRunner.class)
public class FourCutToCartTest {

    /** Four photos the upload can read. */
    public static class FourRealPhotos extends GoodsSteps.RealPhotos {
        /**
         * Sets the seeded gallery to four photos, one for each cut of the template that
         * fourCutMade picks.
         */
        @Override
        protected int count() {
            return 4;
        }
    }

    /** A basic four-cut of the day's four photos: the make screen, which opens the cart. */
    private static FourCutMakeActivity fourCutMade() {
        // Starts the screen that the 4cut_make_U5x7 home button leads to; the template list shows
        // as a dialog, so the latest dialog is that list.
        FourCutMakeActivity make = start(click("4cut_make_U5x7"));
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("기본 네컷", list.getListView().getAdapter().getItem(0));
        // Picking the first template makes the make screen start the picker, which next(make) then
        // returns as the started intent.
        shadowOf(list).clickOnItem(0);

        Intent pick = next(make);
        // The picker is asked for four photos, one per cut of the basic template.
        assertEquals(4, pick.getIntExtra("IMG_COUNT", 0));
        SelectMainDuplicationActivity picker = start(pick);
        // Polls until loading gives five rows; toggling row 0 below then picks four, so row 0 is a
        // header over the four photos.
        waitFor(() -> picker.photoAdapter != null && picker.photoAdapter.getData().size() == 5);
        SelectMainDuplicationActivity.toggleGroupSelection(picker, 0); // a tap on the day's header
        waitFor(() -> SelectionStore.selected.size() == 4);
        GridTaps.assertPickerFits(picker, picker.photoRecyclerView, picker.findViewById(2131362075)); // the grid with the height left, 선택 완료
        picker.findViewById(2131362075).performClick(); // 선택 완료
        // Robolectric does not deliver the picker's result to the make screen, so it is handed
        // over here with an empty intent; the picks stay in the static SelectionStore.
        shadowOf(make).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(GoodsSteps.slotsOffScreen(make, 4)); // the four cuts and 장바구니 담기 on the phone's screen
        // The cart button leaves a saved cart row (read back in the first test) and starts the
        // cart, which callers take with next(make).
        make.findViewById(R.id.goods_cart).performClick();
        return make;
    }

    @Test
    public void fourCutGoesFromTheBridgeToTheCart() throws Exception {
        // Seeds the device gallery before the flow; this test needs photos the picker can list,
        // and the upload test uses FourRealPhotos instead.
        GoodsSteps.gallery(GoodsSteps.FourPhotos.class);
        FourCutMakeActivity make = fourCutMade();
        Intent cart = next(make);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());

        // A second CartStore over the same application reads back what the cart button wrote; it
        // is closed once both reads are done.
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        PrintItem row = store.loadCartItems(null).get(0);
        FourCutDocument saved = store.loadFourCut(RuntimeEnvironment.getApplication(), row.itemId); // as the order and upload read it
        store.close();
        assertEquals(19, row.productType);
        assertEquals("U", saved.product.productCode);
        assertEquals("4cut01", saved.template.code);
        assertEquals("5x7", saved.sizeCode);
        assertEquals(4, saved.frameCount);
        assertEquals(65f, saved.frames.get(3).x, 0f);
        assertEquals(4, saved.files.size());
        // The saved files are PhotoFile entries whose paths lie under the seeded camera folder.
        assertTrue(((PhotoFile) saved.files.get(3)).getPath().startsWith("/sdcard/DCIM/Camera/"));
        assertTrue(new File(BookUtils.getFourCutImage(row.itemId)).exists()); // the picture its cart row and order sheet show
        // The cart list's first row shows the product name 인생컷.
        assertEquals("인생컷", UploadJobTest.firstRow(UploadJobTest.showCart(cart))[0]);
        Order order = new Order();
        order.items.add(row);
        CartPaymentActivity.sharedOrder = order; // the order sheet of the row
        // The sheet is given an empty JSON object as Result, and the order comes from sharedOrder,
        // which must be set before the start.
        CartPaymentActivity sheet = start(new Intent(RuntimeEnvironment.getApplication(), CartPaymentActivity.class).putExtra("Result", "{}"));
        waitFor(() -> sheet.itemContainer.getChildCount() > 0);
        // sharedOrder is static, so it is cleared once the sheet has drawn its rows, before
        // another test starts.
        CartPaymentActivity.sharedOrder = null;
        assertEquals(1, sheet.itemContainer.getChildCount());
    }

    @Test
    public void fourCutIsUploaded() throws Exception {
        GoodsSteps.gallery(FourRealPhotos.class);
        // The make screen's next start is the cart intent, which upload turns into the basket the
        // server receives.
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(fourCutMade()));
        assertEquals("G,U,5x7,0,1,4,1", basket.productInfo); // one copy
        assertEquals("4cut01,", basket.contentInfo);
        // The basket holds the design file, the preview images and the photo files from pp_0000 to
        // pp_0003.
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "01_preview.jpg", "delegate_img.jpg", "pp_0000.jpg", "pp_0003.jpg")));
        assertEquals(4, fenralix.app.UploadJobTest.designPhotos(basket).size()); // the design names the four photos put
        assertTrue(basket.price > 0); // priced by the server (served data/prices)
    }
}
