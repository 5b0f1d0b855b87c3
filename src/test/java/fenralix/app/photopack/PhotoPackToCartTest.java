package fenralix.app.photopack;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ixritra.db.CartStore;
import app.model.PackTheme;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.R;
import fenralix.app.photoprint.id.PhotoFile;
import model.SelectionStore;

/**
 * Photo pack from the home page (photopack_3x5_H_make): the tin pack themes the server serves are listed, the chosen theme's
 * cards ask the picker for their photos, a day's header fills them in the grid's order, and the edit screen's save puts the
 * pack in the cart with its theme (found again by its number, as the upload reads it) and the photos.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPackToCartTest {

    /** A tin pack of the spring theme and the day's photos, saved: the edit screen that opened the cart. */
    private static PhotoPackPhotoSettingActivity tinPackMade() {
        PhotoPackThemeMainActivity themes = start(click("photopack_3x5_H_make"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, list.getListView().getAdapter().getCount()); // the tin pack theme only
        assertEquals("봄 3x5", list.getListView().getAdapter().getItem(0));
        shadowOf(list).clickOnItem(0);

        Intent pick = next(themes);
        assertEquals(2, pick.getIntExtra("IMG_COUNT", 0));
        PhotoPackSelectImageActivity picker = start(pick);
        waitFor(() -> picker.galleryItems.size() == 3);
        PhotoPackSelectImageActivity.toggleSection(picker, 0); // what RecyclerTouchListener 17 does on a date header tap
        waitFor(() -> SelectionStore.selectedItems.size() == 2);
        picker.findViewById(2131362075).performClick(); // 선택 완료
        shadowOf(themes).receiveResult(pick, Activity.RESULT_OK, new Intent());
        Intent setting = next(themes);
        assertEquals("3x5", setting.getStringExtra("SEL_SIZE"));

        PhotoPackPhotoSettingActivity edit = Robolectric.buildActivity(PhotoPackPhotoSettingActivity.class, setting).create().get();
        // Robolectric's gallery tells its listener of every setSelection (a device only of a changed one), which showPage
        // answers with another: the pages are shown without the listener
        edit.gallery.setOnItemSelectedListener(null);
        waitFor(() -> edit.imageAdapter != null);
        edit.findViewById(R.id.save).performClick();
        return edit;
    }

    @Test
    public void tinPackGoesFromTheBridgeToTheCart() {
        GoodsSteps.gallery();
        PhotoPackPhotoSettingActivity edit = tinPackMade();
        assertEquals(CartActivity.class.getName(), next(edit).getComponent().getClassName());
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(7, row.productType);
        PhotoPackInfo pack = store.loadPhotoPack(row.itemId);
        assertEquals(2, pack.photoFiles.size());
        assertEquals("/sdcard/DCIM/Camera/b.jpg", ((PhotoFile) pack.photoFiles.get(0)).getPath()); // in the grid's order
        storage.CartHolder designs = new storage.CartHolder(RuntimeEnvironment.getApplication(), 4);
        designs.open();
        PackTheme theme = designs.loadPackTheme(pack.packId);
        designs.close();
        store.close();
        assertEquals("봄", theme.themeName);
        assertEquals(2, theme.slotCount);
    }

    @Test
    public void tinPackIsUploadedWithItsFrontBackAndCards() throws Exception {
        GoodsSteps.gallery(GoodsSteps.RealPhotos.class);
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(tinPackMade()));
        assertEquals("UT,spring,89x127,4,0,0,1", basket.productInfo);
        assertEquals("PK01,", basket.contentInfo);
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "00_preview.jpg", "03_preview.jpg", "delegate_img.jpg",
                "pp_0000.jpg", "pp_0001.jpg"))); // a preview a card side, the pack's picture and its two photos
    }
}
