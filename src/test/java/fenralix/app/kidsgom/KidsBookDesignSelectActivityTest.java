/*
 * Drives the kids-book order from the home bridge click through the design list, the photo picker
 * and the photo edit screen into the cart, then through the order upload. A shared helper builds
 * the cart row; one test inspects the book stored in it and another orders and uploads it. The
 * steps follow one another by reading each started intent with next and launching it with start.
 * The picker's selection lives in SelectionStore, and the finished book is read back from
 * CartStore.
 */
package fenralix.app.kidsgom;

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
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.PhotoItem3;
import app.model.PrintItem;
import app.upload.MessageDialog3;
import app.upload.UploadDialog;
import app.view.ViewUtils;
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.UploadJobTest;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import model.SelectionStore;
import shopserver.Shop;

/**
 * Kids book (home bridge kidsbook_make_*): without a Kids app key a notice shows; with it the design screen fetches the
 * served design list of the product, the chosen design's faces ask the picker for a photo each, and the cart row holds
 * the book (cover, page count, design, photos) that the order and the upload read; ordered, it is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsBookDesignSelectActivityTest {


    @Test
    public void withoutTheKidsKeyOnlyTheNoticeShows() {
        // A standalone home screen is enough for this case, since no later step is launched.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // An empty "kidsgomkey" stands for no Kids key. The bridge click below is expected to
        // start nothing and show a MessageDialog3 notice instead.
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("kidsgomkey", "").commit();
        home.getJsBridge().getClickData("kidsbook_make_hard_8x8");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog3);
    }

    /** Four photos of one day, real files (the upload puts them). */
    public static class Photos extends PhotoSelectMainActivityTest.Gallery {
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Mirrors a media-store query with the columns the picker reads, giving one row per
            // photo file.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
            // Ids 1 to 4 share one datetaken value, so the picker groups all four photos under a
            // single day.
            for (long i = 1; i <= 4; i++) {
                // Real JPEG files are written under the app's files dir because the upload reads
                // the photos from their paths.
                File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kids" + i + ".jpg");
                Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.GRAY);
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    // A failed write would leave a row pointing at a missing file, so the test
                    // stops here rather than go on.
                    throw new IllegalStateException(e);
                }
                c.addRow(new Object[]{i, photo.getPath(), 1000L, 1700000000000L, "image/jpeg", width, height});
            }
            return c;
        }
    }

    /** The hard book from the bridge to the cart row. */
    static PrintItem hardBookInTheCart() {
        // Deleting this cached config file makes the design screen fetch the served design list
        // again instead of reading an earlier run's copy.
        new File(PathConstants.CONFIG_DIR + "ixritra_kidsbook_1.xml").delete();
        GoodsSteps.gallery(Photos.class);
        MainHomeActivity home = GoodsSteps.home();
        // A non-empty key lets the bridge click go past the notice and on to the design screen.
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("kidsgomkey", "k1").commit();
        home.getJsBridge().getClickData("kidsbook_make_hard_8x8");
        Intent next = next(home);
        // The hard 8x8 click is expected to carry Product 1 to the design screen.
        assertEquals(1, next.getIntExtra("Product", 0));
        KidsBookDesignSelectActivity designs = start(next);
        // The design list arrives asynchronously and is shown as an AlertDialog, so the helper
        // waits for that dialog before reading its first entry.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("기본 키즈북", list.getListView().getAdapter().getItem(0));
        shadowOf(list).clickOnItem(0);

        KidsBookPhotoEditActivity edit = start(next(designs));
        Intent pick = next(edit);
        assertEquals(3, pick.getIntExtra("IMG_COUNT", 0)); // the cover and two pages
        SelectMainDuplicationActivity picker = start(pick);
        // The picker's adapter is filled in the background. Five entries are what it lists for the
        // four photos of the one day, so the wait ends once they are all there.
        waitFor(() -> picker.photoAdapter != null && picker.photoAdapter.getData().size() == 5);
        SelectMainDuplicationActivity.toggleGroupSelection(picker, 0); // a tap on the day's header
        // A header tap covers four photos, but exactly three are expected to be selected, matching
        // the IMG_COUNT the edit screen asked for.
        waitFor(() -> SelectionStore.selected.size() == 3);
        assertEquals(3, SelectionStore.selected.size());
        picker.findViewById(2131362075).performClick(); // 선택 완료
        // Robolectric does not carry the picker's finish back to the edit screen, so the OK result
        // is delivered to it by hand.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(GoodsSteps.slotsOffScreen(edit, 3)); // the cover's and the pages' photos and 장바구니 담기 on the phone's screen
        edit.findViewById(R.id.goods_cart).performClick();
        // Putting the book in the cart is expected to open CartActivity.
        assertEquals(CartActivity.class.getName(), next(edit).getComponent().getClassName());

        // Reads the cart back from a fresh store, so the check relies on what was saved and not on
        // any screen's state. The store is closed before the row is returned.
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        PrintItem row = store.loadCartItems(null).get(0);
        store.close();
        return row;
    }

    @Test
    public void hardBookGoesFromTheBridgeToTheCart() {
        PrintItem row = hardBookInTheCart();
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        KidsBook saved = row.getKidsGomData(store); // as the order and the upload read it
        store.close();
        assertEquals(11, row.productType);
        // The info string built from the saved book must match this comma-separated form exactly.
        assertEquals("HK,8x8,H,2,0,0,", ViewUtils.buildKidsBookInfo(saved));
        assertEquals("kb01", saved.itemCode);
        // Three pages and three photos: one for the cover and one for each of the two pages, as in
        // IMG_COUNT.
        assertEquals(3, saved.getPages(null).size());
        assertEquals(3, saved.photos.size());
        assertTrue(((PhotoItem3) saved.photos.get(2)).path.endsWith(".jpg"));
    }

    @Test
    public void theBookInTheCartIsUploaded() throws Exception {
        // Runs before the book is made, so the information it prepares is already there when the
        // cart and the upload read it.
        GoodsSteps.startInformation();
        hardBookInTheCart();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The cart list binds its rows after layout, so the row is read only once its view holder
        // exists.
        waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null);
        String[] shown = UploadJobTest.firstRow(cart);
        assertEquals("8x8하드커버 키즈곰곰북 (2P)", shown[1]); // as the order sheet names it
        assertEquals("26,000원", shown[2]); // the served hard 8x8 kids book price
        UploadDialog upload = UploadJobTest.orderFirstRow(cart);
        // The single row's 26,000 is the whole order total.
        assertEquals(26000, upload.order.totalPrice); // the order adds up that price

        assertEquals("업로드가 완료 되었습니다.", ((TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        // The server-side basket is looked up by the first item's nameLine1. The remaining checks
        // are on what the upload actually sent.
        Shop.Basket basket = Shop.basket(((PrintItem) upload.order.items.get(0)).nameLine1);
        assertEquals("HK", basket.bookType);
        assertTrue(basket.productInfo, basket.productInfo.startsWith("HK,8x8,H,2,0,0,"));
        assertTrue(basket.stages.contains("app_upload_preview_img"));
        assertEquals(3, basket.files.stream().filter(name -> name.startsWith("kids")).count()); // a photo a face
        assertTrue(basket.recorded);
    }
}
