/*
 * Robolectric tests that take phone cases from the home codes to the setting screen, the cart and
 * the upload. Each test first installs the start information and a gallery, clicks a home code and
 * opens the case screen it queues. pickPhotos is shared by all of them. It checks how many photos
 * the picker was asked for, selects them with one tap on the day's header and confirms. It then
 * feeds RESULT_OK back to the case screen and returns the setting intent that screen queues. The
 * selection is held in the static SelectionStore, which is why the wait reads
 * SelectionStore.selected.
 */
package fenralix.app.phonecase;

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
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.MediaEntry;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.id.SelectMainDuplicationActivity;
import model.SelectionStore;

/**
 * Phone cases from the home page: the case data the server serves is installed (theme list, case files, theme and sample
 * pictures), the case screen shows the start information's models and prices, the picker asks for the design's photo
 * areas, and the setting screen puts the case in the cart with a photo row an area and its delegate picture; the tough
 * case opens as tough, the Note 9 case lists its designs.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneCaseToCartTest {

    /** Picks the day's photos in the picker the case screen opened and hands the picker's result back. */
    private static Intent pickPhotos(Activity screen, Intent pick, int count) {
        assertEquals(SelectMainDuplicationActivity.class.getName(), pick.getComponent().getClassName());
        // The case screen passes the number of photo areas as IMG_COUNT, and it must equal what
        // the test expects.
        assertEquals(count, pick.getIntExtra("IMG_COUNT", 0));
        SelectMainDuplicationActivity picker = start(pick);
        // The picker loads asynchronously, so the test waits until its data holds three entries.
        waitFor(() -> picker.photoAdapter != null && picker.photoAdapter.getData().size() == 3);
        // One header tap selects the day's photos. The wait below only ends once exactly count
        // photos are selected, so the day must supply them.
        SelectMainDuplicationActivity.toggleGroupSelection(picker, 0); // a tap on the day's header
        waitFor(() -> SelectionStore.selected.size() == count);
        picker.findViewById(2131362075).performClick(); // 선택 완료
        assertTrue(picker.isFinishing());
        // The result is delivered by hand with an empty intent, so the case screen continues on
        // RESULT_OK alone.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent());
        return next(screen);
    }

    @Test
    public void hardCaseGoesFromTheBridgeToTheCart() {
        GoodsSteps.startInformation();
        GoodsSteps.gallery();
        Intent select = click("case_hard_make");
        PhoneCaseSelectActivity cases = start(select);
        waitFor(() -> cases.sampleAdapter != null);
        assertEquals("15,000원", ((TextView) cases.findViewById(R.id.tv_price)).getText().toString());
        // The sale price line, shown with a leading arrow, holds the 12,900원 that the cart row
        // later keeps.
        assertEquals("→12,900원", ((TextView) cases.findViewById(R.id.tv_s_price)).getText().toString());
        GridTaps.layOut(cases); // on the phone: the designs with the height left, every control within the window
        // On the laid-out phone, the design gallery must take more than a third of
        // GridTaps.HEIGHT.
        assertTrue(cases.findViewById(R.id.oneFlingGallery).getHeight() > GridTaps.HEIGHT / 3);
        GridTaps.assertOnScreen(cases.getWindow().getDecorView(), R.id.btn_closeBtn, R.id.btn_nextBtn, R.id.btn_phone_case,
                R.id.btn_tough_case, R.id.btn_left_arrow, R.id.btn_right_arrow, R.id.text_label1, R.id.text_label2, R.id.tv_s_price);
        cases.findViewById(R.id.btn_nextBtn).performClick();
        // The hard case asks for two photos.
        Intent setting = pickPhotos(cases, next(cases), 2);
        assertEquals("s10", setting.getStringExtra("phoneSize"));
        assertEquals("m01", setting.getStringExtra("caseId"));

        PhoneCasePhotoSettingActivity make = start(setting);
        make.findViewById(R.id.goods_cart).performClick();
        assertEquals(CartActivity.class.getName(), next(make).getComponent().getClassName());
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        // loadCartItems(null) returns the rows, and the first one is the case just added.
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(3, row.productType);
        // The flags field carries the sale price, 12900, matching the →12,900원 shown earlier.
        assertEquals(12900, row.flags); // the sale price of the model, as the order reads the row
        assertEquals("s10", row.toModelKey().modelName); // as the upload reads the case
        // The row's model key keeps one area for each of the two photos.
        assertEquals(2, row.toModelKey().areas.size());
        ArrayList<MediaEntry> files = store.loadPhoneCaseFiles(row.itemId);
        // The store is closed before the checks that follow, which need only the loaded list and
        // files on disk.
        store.close();
        assertEquals(2, files.size());
        // The stored paths point at the gallery's camera folder.
        assertTrue(files.get(0).path.startsWith("/sdcard/DCIM/Camera/"));
        // The delegate picture is a png under PHONECASE_DIR, named by the row's itemId.
        assertTrue(new File(PathConstants.PHONECASE_DIR + "phonecase_" + row.itemId + ".png").length() > 0);
    }

    @Test
    public void hardCaseIsUploadedWithItsPhotos() throws Exception {
        GoodsSteps.startInformation();
        GoodsSteps.gallery(GoodsSteps.RealPhotos.class);
        PhoneCaseSelectActivity cases = start(click("case_hard_make"));
        waitFor(() -> cases.sampleAdapter != null);
        cases.findViewById(R.id.btn_nextBtn).performClick();
        PhoneCasePhotoSettingActivity make = start(pickPhotos(cases, next(cases), 2));
        make.findViewById(R.id.goods_cart).performClick();
        shopserver.Shop.Basket basket = GoodsSteps.upload(next(make));
        assertEquals("UU", basket.bookType);
        // The order line joins the type, the model s10, the design m01 and one copy.
        assertEquals("UU,s10,m01,1,0,0,1", basket.productInfo); // model, design, one copy
        // Two photos upload as pc_0000.jpg and pc_0001.jpg, next to the order xml and the delegate
        // picture.
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "delegate_img.jpg", "pc_0000.jpg", "pc_0001.jpg")));
    }

    @Test
    public void toughCaseOpensAsToughAndIsHandedOn() {
        GoodsSteps.startInformation();
        GoodsSteps.gallery();
        Intent select = click("case_tough_make");
        // The home intent marks the tough case with an int caseType of 2.
        assertEquals(2, select.getIntExtra("caseType", 0));
        PhoneCaseSelectActivity cases = start(select);
        waitFor(() -> cases.sampleAdapter != null);
        assertEquals("19,000원", ((TextView) cases.findViewById(R.id.tv_price)).getText().toString());
        cases.findViewById(R.id.btn_nextBtn).performClick();
        // The tough case asks for one photo.
        Intent setting = pickPhotos(cases, next(cases), 1);
        assertEquals("s10_t", setting.getStringExtra("phoneSize"));
        assertEquals("t01", setting.getStringExtra("caseId"));
        // On the setting intent the same caseType 2 travels as a long, so it is read with
        // getLongExtra.
        assertEquals(2L, setting.getLongExtra("caseType", 0));
    }

    @Test
    public void note9CaseListsItsDesignsAndHandsOnTheNote9() {
        GoodsSteps.startInformation();
        GoodsSteps.gallery();
        PhoneCase9SelectActivity cases = start(click("case_note9_make"));
        // The Note 9 screen has no next button step. It shows a list dialog of designs, and the
        // test waits until that dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog designs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2매 나란히", designs.getListView().getAdapter().getItem(0));
        // Clicking the first design, 2매 나란히, queues the picker for two photos.
        shadowOf(designs).clickOnItem(0);
        Intent setting = pickPhotos(cases, next(cases), 2);
        // The Note 9 model key is handed on as Note9s, with design m01.
        assertEquals("Note9s", setting.getStringExtra("phoneSize"));
        assertEquals("m01", setting.getStringExtra("caseId"));
    }
}
