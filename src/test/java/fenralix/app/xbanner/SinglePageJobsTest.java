/*
 * Drives two order flows end to end under Robolectric, building each screen from the intent the
 * previous one started, as PrintProductJobs.next returns it. Each test first writes the sign-in
 * preferences, then opens the product's design screen from a home code. pickFirstDesign chooses
 * from the served list, and pickPhotos works the picker and returns the intent that builds the
 * edit screen. After the cart tap, the test waits for a ResultEvent2 dialog before assertInCart
 * reads the saved row back from CartStore. pickPhotos asserts on SelectionStore.selectedItems, a
 * static list that both the picker and the zoom viewer change.
 */
package fenralix.app.xbanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import app.ixritra.db.CartStore;
import app.upload.ResultEvent2;
import fenralix.app.R;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import fenralix.app.general.GridTaps;
import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.photoprint.PrintProductJobs;
import fenralix.app.tumbler.TumblerDesignSelectActivity;
import fenralix.app.tumbler.TumblerEditActivity;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Single-page products: x-banner and tumbler, a member signed in, from the home code through the served design list, the picker and the edit screen to the member's cart. */
@RunWith(RobolectricTestRunner.class)
public class SinglePageJobsTest {

    /** The served design list is shown; a pick of its first design. */
    private static void pickFirstDesign() throws Exception {
        // getLatestAlertDialog stays null until a dialog has been shown, so this waits for the
        // served list to arrive before reading it.
        PrintProductJobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog designs = ShadowAlertDialog.getLatestAlertDialog();
        // The served list must hold exactly one design, so item 0 is the only choice; a second
        // served design fails here.
        assertEquals(1, designs.getListView().getAdapter().getCount());
        shadowOf(designs).clickOnItem(0);
    }

    /** In the product's picker the day's two photos fill the two slots; done opens the edit screen. */
    private static Intent pickPhotos(Activity from) throws Exception {
        SinglePageSelectImageActivity picker = Robolectric.buildActivity(SinglePageSelectImageActivity.class, PrintProductJobs.next(from)).setup().get();
        // The taps below use positions 0 and 1, so they must wait until the adapter exists and is
        // filled.
        PrintProductJobs.waitFor(() -> picker.adapter != null && picker.adapter.getItemCount() == 3);
        if (picker.maxCount == 1) { // one slot: a tap opens the photo large; back with it taken out there stays, with it kept goes on
            // The loop runs with kept false and then true, so the selection count after each pass
            // is 0 and then 1, as the assertion at the end checks.
            for (boolean kept : new boolean[]{false, true}) {
                // The condition is simply true because this tap opens the large view rather than
                // changing the selection, so there is nothing to wait on.
                GridTaps.tap(picker.recyclerView, 1, () -> true);
                // The same started intent builds the viewer and is passed back as the request in
                // receiveResult, so the picker matches the result to its request.
                Intent zoom = shadowOf(picker).getNextStartedActivity();
                ImageZoomViewerAiroActivity viewer = Robolectric.buildActivity(ImageZoomViewerAiroActivity.class, zoom).setup().get();
                if (!kept) viewer.gallery.getSelectedView().findViewById(R.id.btn_check_change).performClick(); // 선택취소
                viewer.onBackPressed();
                // The back press sets the viewer's result code and intent; handing them to the
                // picker is what updates SelectionStore.
                shadowOf(picker).receiveResult(zoom, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
                assertEquals(kept ? 1 : 0, SelectionStore.selectedItems.size());
            }
            // There is no done tap in this branch, because returning with the photo kept moves the
            // picker on by itself.
            return PrintProductJobs.next(picker);
        }
        // A single tap on position 0 must leave two items selected; the lambda is the condition
        // GridTaps.tap waits for.
        GridTaps.tap(picker.recyclerView, 0, () -> SelectionStore.selectedItems.size() == 2);
        GridTaps.holdInLargeView(picker, picker.recyclerView, 1, 1); // picked in the grid, held down: taken out in the large view
        assertEquals("1장 / 2장", ((android.widget.TextView) picker.findViewById(2131364255)).getText().toString()); // the grid's count
        // Tapping position 1 again brings the selection back to two before done, so the edit
        // screen gets both photos.
        GridTaps.tap(picker.recyclerView, 1, () -> SelectionStore.selectedItems.size() == 2);
        picker.findViewById(2131362075).performClick();
        return PrintProductJobs.next(picker);
    }

    /** The member signed in as the login page leaves it: the id, and the member number the shop gave. */
    private static void signIn(String member) {
        // commit writes synchronously, so the member is stored before any screen reads these
        // preferences; mode 0 is MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", member)
                .putString("user_no", "100001").putBoolean("loginstatus", true).commit();
    }

    /**
     * Checks that the cart row for cartIdx exists and that the first photo file of the saved
     * product is on disk. The x-banner is read back through getMiniBanner, and the tumbler through
     * getTumbler.
     */
    private static void assertInCart(Activity edit, long cartIdx, boolean tumbler) {
        CartStore cart = new CartStore(edit);
        cart.openDatabase();
        assertNotNull(cart.getCartItem(String.valueOf(cartIdx)));
        java.util.ArrayList files = tumbler ? cart.getTumbler(edit, cartIdx).files : cart.getMiniBanner(cartIdx).files;
        // get(0) throws if the saved product has no files, which fails the test as surely as a
        // missing file.
        assertTrue(((fenralix.app.photoprint.id.PhotoFile) files.get(0)).exists()); // the photos the upload puts
        cart.closeDatabase();
    }

    @Test
    public void xbanner() throws Exception {
        signIn("h9_xbanner");
        // The returned screen is typed by the class passed in, so the design list it shows is the
        // one pickFirstDesign answers.
        XbannerDesignSelectActivity designs = PrintProductJobs.openFromHome("xbanner_make_7.5x16.5", "xbanner", XbannerDesignSelectActivity.class);
        pickFirstDesign();
        // Built from the intent the design screen started after the pick.
        XbannerOptionSelectActivity options = Robolectric.buildActivity(XbannerOptionSelectActivity.class, PrintProductJobs.next(designs)).setup().get();
        // This click starts the picker, whose intent pickPhotos reads through next(options).
        options.findViewById(R.id.product_select_order).performClick();
        XbannerEditActivity edit = Robolectric.buildActivity(XbannerEditActivity.class, pickPhotos(options)).setup().get();
        assertEquals("7.5x16.5", edit.product.productInfo.sizeCode);
        assertEquals(32000, edit.product.productInfo.salePrice);
        edit.findViewById(R.id.single_edit_cart).performClick();
        PrintProductJobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultEvent2); // saved: on to the cart?
        // false selects the mini-banner read-back in assertInCart.
        assertInCart(edit, edit.cartIdx, false);
        assertEquals("중형/X배너 기본 7.5x16.5/XB75x165_01", fenralix.app.UploadJobTest.firstRow(
                fenralix.app.UploadJobTest.showCart(new Intent(edit, fenralix.app.CartActivity.class)))[1]); // its size, design and layout
        // Looked up by the same member id that signIn stored, so the basket checked is this
        // test's.
        shopserver.Shop.Basket basket = PrintProductJobs.uploaded("h9_xbanner"); // ordered from the cart: the basket records its product and design
        assertEquals("HX,XB75x165_01,S,1,0,0,1", basket.productInfo);
        assertEquals("XB75x165_01,crd", basket.contentInfo);
    }

    @Test
    public void tumbler() throws Exception {
        signIn("h9_tumbler");
        TumblerDesignSelectActivity designs = PrintProductJobs.openFromHome("tumbler_make", "tumbler", TumblerDesignSelectActivity.class);
        pickFirstDesign();
        assertTrue(new java.io.File(app.content.PathConstants.tumblerMaskPath).isFile()); // fetched with its designs, for the picker's preview
        // Unlike the x-banner, there is no option screen here: the design screen itself starts the
        // picker.
        TumblerEditActivity edit = Robolectric.buildActivity(TumblerEditActivity.class, pickPhotos(designs)).setup().get();
        edit.findViewById(R.id.single_edit_cart).performClick();
        PrintProductJobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultEvent2); // saved: on to the cart?
        assertInCart(edit, edit.cartIdx, true);
        // Column 0 of the first row, where the x-banner test reads column 1.
        assertEquals("텀블러", fenralix.app.UploadJobTest.firstRow(fenralix.app.UploadJobTest.showCart(new Intent(edit, fenralix.app.CartActivity.class)))[0]); // listed for the member
    }
}
