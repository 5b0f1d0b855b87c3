/*
 * Walks the Instagram hard book from end to end with the GoodsSteps helpers. A home bridge click
 * gives the theme intent; each screen is then started from the intent the previous one started,
 * and results are passed back by hand with receiveResult. The test shop server serves the theme
 * list, the linked account's photos, the cart price and the uploaded basket.
 * SelectionStore.selected is the shared selection that the picker's presses fill and its finish
 * reads. The cover then draws the pages' photo paths, which the test finds in the bitmap's
 * description.
 */
package fenralix.app.instagrambook;

import static fenralix.app.GoodsSteps.next;
import static fenralix.app.GoodsSteps.start;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fenralix.app.GoodsSteps;
import fenralix.app.R;
import fenralix.app.UploadJobTest;
import fenralix.app.general.GridTaps;
import fenralix.app.photopack.PhotoPackToCartTest;
import fenralix.app.photoprint.PrintProductJobs;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import model.SelectionStore;
import shopserver.Shop;

/**
 * Instagram book (home bridge instagram_make_hard_8x6): the theme screen lists the served themes, the chosen theme's
 * pages ask the picker for a photo each (three of the linked Instagram account's, tapped), the cover screen draws the
 * cover with the picked photos (as the upload draws it) and puts the book in the cart at the start information's price;
 * ordered, it is uploaded with its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class InstagramBookThemeMainActivityTest {

    @Test
    public void hardBookGoesFromTheBridgeToTheCartAndIsUploaded() throws Exception {
        // Must run first: the start information holds the prices the cart row shows later.
        GoodsSteps.startInformation();
        GoodsSteps.gallery(PhotoPackToCartTest.ThreeRealPhotos.class);
        Intent themeIntent = GoodsSteps.click("instagram_make_hard_8x6");
        // Cover 1 is the value the bridge passes for this hard-cover product.
        assertEquals(1, themeIntent.getIntExtra("Cover", 0));
        InstagramBookThemeMainActivity themes = start(themeIntent);
        // waitFor polls until the theme list dialog is up, because the themes arrive from the
        // server.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("인스타그램 북", list.getListView().getAdapter().getItem(0));
        shadowOf(list).clickOnItem(0);

        Intent pick = next(themes);
        assertEquals(3, pick.getIntExtra("IMG_COUNT", 0)); // a photo a page
        SelectMainDuplicationActivity picker = start(pick);
        // The four adapter entries are awaited before the source is switched, so the local album
        // has finished loading.
        waitFor(() -> picker.photoAdapter != null && picker.photoAdapter.getData().size() == 4);
        PrintProductJobs.instagramSource(picker, "ig-code-3"); // the sources: 인스타그램, signed in to the server's account
        for (int row = 0; row < 3; row++) {
            PrintProductJobs.zoomAndPress(picker, row, R.id.btn_check_change); // each of the account's photos tapped and picked large
        }
        // The selection is shared with the picker. Three entries mean every press picked a
        // different photo.
        assertEquals(3, SelectionStore.selected.size());
        // The id is given as a number. The click starts the fetch, and waitFor then waits for the
        // picker to finish.
        picker.findViewById(2131362075).performClick(); // 선택 완료: the picked photos fetched
        waitFor(picker::isFinishing);
        shadowOf(themes).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        InstagramBookCoverActivity cover = start(next(themes));
        GridTaps.layOut(cover);
        // The cover is drawn only once it has a size, so the drawable is awaited after layOut.
        waitFor(() -> cover.coverView.getDrawable() != null);
        assertNotNull(cover.coverView.getDrawable()); // drawn once the cover has its height
        // Robolectric bitmaps record what was drawn into them in their description, so the drawn
        // file paths can be searched as text.
        String drawn = shadowOf(((BitmapDrawable) cover.coverView.getDrawable()).getBitmap()).getDescription();
        for (Object page : cover.book.pages) { // the picked photos on the cover
            assertTrue(drawn, drawn.contains("file:" + ((InstagramPage) page).path));
        }
        View add = cover.findViewById(R.id.goods_cart);
        int[] at = new int[2];
        add.getLocationInWindow(at);
        // The cover must take more than a third of the screen height, with the cart button still
        // ending inside the screen.
        assertTrue(cover.coverView.getHeight() > GridTaps.HEIGHT / 3 && at[1] + add.getHeight() <= GridTaps.HEIGHT);
        add.performClick();
        Intent cart = next(cover);
        assertArrayEquals(new String[]{"인스타그램 북", "8×6 하드커버 (스탠다드/3p)", "23,000원"}, // the served hard 8x6 price
                UploadJobTest.firstRow(UploadJobTest.showCart(cart)));

        // upload places the order and returns the basket the test server received.
        Shop.Basket basket = GoodsSteps.upload(cart);
        assertEquals("HS", basket.bookType);
        // Only this prefix is fixed; the fields after it are not checked.
        assertTrue(basket.productInfo, basket.productInfo.startsWith("HS,8x6,H,3,0,0,"));
        assertTrue(basket.files.toString(), basket.files.contains("04_preview.jpg")); // the cover and a preview a page
        // distinct() counts a photo named more than once in the design only once, so the check
        // counts different account photos.
        assertEquals(3, UploadJobTest.designPhotos(basket).stream().filter(name -> name.contains("instagram.example_media_")).distinct().count()); // podlite.xml names the account's three photos, uploaded
    }
}
