/*
 * Runs the S8 wall calendar through the same steps as `CalendarToCartTest`, reusing its `next` and
 * `addToCart`, but with the S8 design, picker and make-step classes. `wallCalendarInTheCart`
 * leaves the calendar in the cart and returns the editor. The first test reads the row back from
 * `CartStore`, and the second orders it and inspects the basket the shop server stored. Both
 * depend on AsyncTask bodies running inline, which is set before the home screen is built.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import static fenralix.app.newcalendar.CalendarToCartTest.addToCart;
import static fenralix.app.newcalendar.CalendarToCartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarEditActivity;
import fenralix.app.newcalendar.CalendarPhotos;

/**
 * S8 calendar from the home bridge to the cart: "calendar_s8_make_15x10_wall" lists the served S8 design, a date
 * header fills its slots, the S8 make step (a raw AsyncTask field's execute()) fetches the calendar_s9 files and the
 * editor changes January to the size's second S8 design and puts the S8 calendar in the cart; its upload carries it.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarS8ToCartTest {

    /** "calendar_s8_make_15x10_wall" from the home bridge through the served S8 design and its 13 photos into the cart. */
    static CalendarEditActivity wallCalendarInTheCart() throws Exception {
        // Prepares 13 gallery photos, one for each slot checked in the picker.
        CalendarPhotos.setUp(13);
        // Must come before home is built, so the S8 make step's task runs inline when it calls
        // `execute()`.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // The S8 code leads to the S8 design screen instead of `CalendarDesignSelectActivity`.
        home.getJsBridge().getClickData("calendar_s8_make_15x10_wall");
        CalendarS8_DesignSelectActivity designs = next(home, CalendarS8_DesignSelectActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        CalendarS8_SelectImageActivity picker = next(designs, CalendarS8_SelectImageActivity.class);
        // The S8 picker's selection is counted in `selectedItems`, not in `selected` as with the
        // other calendar picker.
        GridTaps.tap(picker.photoRecyclerView, 0, () -> model.SelectionStore.selectedItems.size() == 13);
        GridTaps.layOut(picker);
        int[] at = new int[2];
        picker.photoRecyclerView.getLocationInWindow(at);
        // Unlike the other calendar check, this one also requires the grid's top to be at or below
        // the window's top.
        assertTrue(at[1] >= 0 && at[1] + picker.photoRecyclerView.getHeight() <= GridTaps.HEIGHT && picker.photoRecyclerView.getHeight() > GridTaps.HEIGHT / 3); // the grid on the first screen, with the height left
        GridTaps.assertOnDarkBar(picker.findViewById(R.id.selected_count)); // the picked count, its total in white
        assertEquals(java.util.Set.of(R.id.thumbnail_photo, R.id.folder_name, R.id.total_photos_count, R.id.iv_folder_cover,
                R.id.folder_divider), GridTaps.ids(picker.pageIndicators.getChildAt(0))); // a folder row holds only its own views
        // No confirmation is clicked here: with all 13 slots filled, the edit button starts the
        // make step directly.
        picker.findViewById(R.id.btn_edit).performClick();

        CalendarS8_MakeProductActivity make = next(picker, CalendarS8_MakeProductActivity.class); // a wall calendar stands upright
        CalendarEditActivity editor = next(make, CalendarEditActivity.class);
        // The print item's second name line carries S8, which marks the calendar as S8 in the
        // editor.
        assertEquals("S8", editor.printItem.nameLine2);
        addToCart(editor);
        return editor;
    }

    @Test
    public void wallCalendarGoesFromTheBridgeToTheCart() throws Exception {
        CalendarEditActivity editor = wallCalendarInTheCart();
        CartStore store = new CartStore(editor);
        PrintItem row = store.getCartItem("" + editor.printItem.itemId);
        assertEquals(19900, row.flags); // CalendarWall1510Price
        CalendarBook saved = row.getCalendarData(store);
        // `sizeCode` holds "S8" instead of "15x10" for this calendar, while the uploaded product
        // info below still names 15x10.
        assertEquals("S8", saved.sizeCode);
        assertTrue(new java.io.File(app.content.PathConstants.thumbDir + saved.id + ".png").exists()); // its cover, where its cart and order sheet rows read it
        assertEquals("W1510", saved.designCode);
        assertEquals(14, saved.months.size());
        assertEquals(13, saved.photos.size());
        // The start year 2026 matches the month range the upload sends as content info.
        assertEquals(2026, saved.startYear);
    }

    @Test
    public void orderedS8CalendarIsUploaded() throws Exception {
        fenralix.app.UploadJobTest.signIn("h4_s8");
        app.upload.UploadDialog upload = fenralix.app.UploadJobTest.orderFirstRow(fenralix.app.UploadJobTest.cartAfter(wallCalendarInTheCart()));

        assertEquals("업로드가 완료 되었습니다.", ((android.widget.TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        shopserver.Shop.Basket basket = shopserver.Shop.basketsOf("h4_s8", "").get(0);
        // Only the ending is fixed, and whatever comes before ",15x10" is not checked.
        assertTrue(basket.productInfo, basket.productInfo.endsWith(",15x10,N,14,W1510,0,1"));
        assertEquals("W1510,2026-01-01^2026-12-01", basket.contentInfo); // an S8 calendar names its months
        assertEquals(19900, basket.price); // as the cart priced it (CalendarWall1510Price)
        // 1 + 14 + 1 + 13 makes 29 files.
        assertEquals(1 + 14 + 1 + 13, basket.files.size()); // the design, a preview a page, the delegate, the photos
        assertEquals(13, fenralix.app.UploadJobTest.designPhotos(basket).size()); // each photo named by the design as put
        String design = fenralix.app.UploadJobTest.uploaded(basket, "podlite.xml");
        // The number of split pieces minus one counts the quoted name: January's "w1510_under.png"
        // must appear once and "w1510_month.png" eleven times.
        assertEquals(1, design.split("\"w1510_under.png\"").length - 1); // January in the second design, the other months in the first
        assertEquals(11, design.split("\"w1510_month.png\"").length - 1);
    }
}
