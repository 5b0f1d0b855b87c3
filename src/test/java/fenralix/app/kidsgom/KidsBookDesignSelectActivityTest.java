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

import java.io.File;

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
import app.view.ViewUtils;
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import model.SelectionStore;

/**
 * Kids book (home bridge kidsbook_make_*): without a Kids app key a notice shows; with it the design screen fetches the
 * served design list of the product, the chosen design's faces ask the picker for a photo each, and the cart row holds
 * the book (cover, page count, design, photos) that the order and the upload read.
 */
@RunWith(RobolectricTestRunner.class)
public class KidsBookDesignSelectActivityTest {


    @Test
    public void withoutTheKidsKeyOnlyTheNoticeShows() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("kidsgomkey", "").commit();
        home.getJsBridge().getClickData("kidsbook_make_hard_8x8");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog3);
    }

    /** The hard book from the bridge to the cart row. */
    static PrintItem hardBookInTheCart() {
        new File(PathConstants.CONFIG_DIR + "ixritra_kidsbook_1.xml").delete();
        GoodsSteps.gallery(GoodsSteps.FourPhotos.class);
        MainHomeActivity home = GoodsSteps.home();
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("kidsgomkey", "k1").commit();
        home.getJsBridge().getClickData("kidsbook_make_hard_8x8");
        Intent next = next(home);
        assertEquals(1, next.getIntExtra("Product", 0));
        KidsBookDesignSelectActivity designs = start(next);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("기본 키즈북", list.getListView().getAdapter().getItem(0));
        shadowOf(list).clickOnItem(0);

        KidsBookPhotoEditActivity edit = start(next(designs));
        Intent pick = next(edit);
        assertEquals(3, pick.getIntExtra("IMG_COUNT", 0)); // the cover and two pages
        SelectMainDuplicationActivity picker = start(pick);
        waitFor(() -> picker.photoAdapter != null && picker.photoAdapter.getData().size() == 5);
        SelectMainDuplicationActivity.toggleGroupSelection(picker, 0); // a tap on the day's header
        waitFor(() -> SelectionStore.selected.size() == 3);
        picker.findViewById(2131362075).performClick(); // 선택 완료
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent());
        edit.findViewById(R.id.goods_cart).performClick();
        assertEquals(CartActivity.class.getName(), next(edit).getComponent().getClassName());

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
        assertEquals("HK,8x8,H,2,0,0,", ViewUtils.buildKidsBookInfo(saved));
        assertEquals("kb01", saved.itemCode);
        assertEquals(3, saved.getPages(null).size());
        assertEquals(3, saved.photos.size());
        assertTrue(((PhotoItem3) saved.photos.get(2)).path.startsWith("/sdcard/DCIM/Camera/"));
    }
}
