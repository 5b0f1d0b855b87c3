/*
 * Tests the photo pack flow from home bridge codes to the cart and the upload. packMade opens a
 * code's theme list and picks its one theme. It then checks the photo count the picker is asked
 * for, taps the photos in the grid, and passes the picker's result back by hand. Finally it builds
 * the edit screen step by step, checks its layout and saves. The tin pack test reads the saved row
 * and its theme from two stores. The soft pack test uploads three real photos and reads the design
 * file the server stored.
 */
package fenralix.app.photopack;

import static fenralix.app.GoodsSteps.click;
import static fenralix.app.GoodsSteps.next;
import static fenralix.app.GoodsSteps.start;
import static fenralix.app.GoodsSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ixritra.db.CartStore;
import app.model.PackTheme;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.UploadJobTest;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.id.PhotoFile;
import model.SelectionStore;

/**
 * Photo pack from the home page (photopack_3x5_H_make): the tin pack themes the server serves are listed, the chosen theme's
 * cards ask the picker for their photos, a day's header and photo taps fill them in the grid's order, and the edit screen's save puts the
 * pack in the cart with its theme (found again by its number, as the upload reads it) and the photos.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPackToCartTest {

    /** Three photos the upload can read. */
    public static class ThreeRealPhotos extends GoodsSteps.RealPhotos {
        /**
         * The 5x5 soft pack asks for three photos, one more than the default real gallery gives.
         */
        @Override
        protected int count() {
            return 3;
        }
    }

    /** A pack of the code's one served theme and the day's photos (as many as it asks), saved: the edit screen that opened the cart. */
    private static PhotoPackPhotoSettingActivity packMade(String code, int photos) throws InterruptedException {
        // The theme list arrives as a dialog once the served themes load, so it is awaited before
        // it is read.
        PhotoPackThemeMainActivity themes = start(click(code));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, list.getListView().getAdapter().getCount()); // the themes of the code's case type only
        shadowOf(list).clickOnItem(0);

        Intent pick = next(themes);
        // The picker is asked for as many photos as the theme's cards hold: 2 for the 3x5 tin
        // pack, 3 for the 5x5 soft pack.
        assertEquals(photos, pick.getIntExtra("IMG_COUNT", 0));
        PhotoPackSelectImageActivity picker = start(pick);
        // One date header plus the photos. For example, 2 photos give 3 items, so the grid is
        // ready to tap.
        waitFor(() -> picker.galleryItems.size() == photos + 1);
        GridTaps.pickByTaps(picker.photoRecyclerView, photos); // the date header and the photos tapped (RecyclerTouchListener 17)
        // The view passed is the same button the next line clicks.
        GridTaps.assertPickerFits(picker, picker.photoRecyclerView, picker.findViewById(2131362075)); // the grid with the height left, the next button
        picker.findViewById(2131362075).performClick(); // 선택 완료
        // The picker's result goes to the theme screen by hand. Only then does next(themes) return
        // the edit screen's intent.
        shadowOf(themes).receiveResult(pick, Activity.RESULT_OK, new Intent());
        Intent setting = next(themes);

        // Only create runs here, so the listener can be removed before start and resume show the
        // pages.
        ActivityController<PhotoPackPhotoSettingActivity> screen = Robolectric.buildActivity(PhotoPackPhotoSettingActivity.class, setting).create();
        PhotoPackPhotoSettingActivity edit = screen.get();
        // Robolectric's gallery tells its listener of every setSelection (a device only of a changed one), which showPage
        // answers with another: the pages are shown without the listener
        edit.gallery.setOnItemSelectedListener(null);
        waitFor(() -> edit.imageAdapter != null);
        // Started after the listener is gone, so showing the pages cannot set off another
        // selection.
        screen.start().resume().visible();
        GridTaps.layOut(edit); // on the phone: the pages and every button within the window
        GridTaps.assertOnScreen(edit.getWindow().getDecorView(), R.id.close, R.id.toolbar_title, R.id.save, R.id.gallery, R.id.btn_prev,
                R.id.btn_card_text, R.id.btn_next, R.id.lay_select_photo, R.id.btn_edit, R.id.btn_cancel);
        assertNotNull(((ImageView) edit.gallery.getSelectedView()).getDrawable()); // the first card drawn with its photo
        edit.findViewById(R.id.save).performClick();
        return edit;
    }

    @Test
    public void tinPackGoesFromTheBridgeToTheCart() throws Exception {
        GoodsSteps.startInformation();
        GoodsSteps.gallery();
        PhotoPackPhotoSettingActivity edit = packMade("photopack_3x5_H_make", 2);
        // The tin pack code carries its size to the edit screen as SEL_SIZE.
        assertEquals("3x5", edit.getIntent().getStringExtra("SEL_SIZE"));
        CartActivity cart = UploadJobTest.showCart(next(edit));
        assertArrayEquals(new String[]{"포토팩", "폴라로이드  (봄)", "12,000원"}, UploadJobTest.firstRow(cart)); // the served 3x5 tin pack price
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(7, row.productType);
        // The pack's photos and theme number are stored apart from the row, keyed by the row's
        // itemId.
        PhotoPackInfo pack = store.loadPhotoPack(row.itemId);
        assertEquals(2, pack.photoFiles.size());
        assertEquals("/sdcard/DCIM/Camera/b.jpg", ((PhotoFile) pack.photoFiles.get(0)).getPath()); // in the grid's order
        // The theme is found by pack.packId in this second store, the way the upload reads it. A
        // wrong or unsaved number fails on the theme's fields below.
        storage.CartHolder designs = new storage.CartHolder(RuntimeEnvironment.getApplication(), 4);
        designs.open();
        PackTheme theme = designs.loadPackTheme(pack.packId);
        designs.close();
        store.close();
        assertEquals("봄", theme.themeName);
        assertEquals(2, theme.slotCount);
    }

    @Test
    public void softPackIsUploadedWithItsCoverBackAndCards() throws Exception {
        GoodsSteps.startInformation();
        GoodsSteps.gallery(ThreeRealPhotos.class);
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(packMade("photopack_5x5_S_make", 3)));
        // The whole product string is compared, so any change to a field or its order fails.
        assertEquals("UT,sea,127x127,4,0,0,1", basket.productInfo);
        assertEquals(10000, basket.price); // as the cart priced the 5x5 soft pack (SoftPack55Price)
        assertEquals("PK02,", basket.contentInfo);
        assertTrue(basket.files.containsAll(java.util.List.of("00_preview.jpg", "05_preview.jpg", "delegate_img.jpg", "pp_0000.jpg",
                "pp_0002.jpg"))); // a preview a side (cover, back, four card sides), the pack's picture, its three photos
        // Reads the design file the shop server stored under the basket's number. The directory
        // comes from the shop.server.files system property.
        String design = new String(java.nio.file.Files.readAllBytes(new java.io.File(System.getProperty("shop.server.files"),
                basket.basketNo + "/podlite.xml").toPath()), java.nio.charset.StandardCharsets.UTF_8);
        // The design is the failure message, so a miss prints the whole file.
        assertTrue(design, design.contains("sea_front.png") && design.contains("sea_back.png"));
        assertEquals(3, UploadJobTest.designPhotos(basket).size()); // the cards' photos, as they were put
    }
}
