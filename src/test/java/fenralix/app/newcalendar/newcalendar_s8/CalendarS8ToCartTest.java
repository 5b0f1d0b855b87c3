package fenralix.app.newcalendar.newcalendar_s8;

import static fenralix.app.newcalendar.CalendarToCartTest.addToCart;
import static fenralix.app.newcalendar.CalendarToCartTest.next;
import static org.junit.Assert.assertEquals;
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
 * editor puts the S8 calendar in the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarS8ToCartTest {

    @Test
    public void wallCalendarGoesFromTheBridgeToTheCart() throws Exception {
        CalendarPhotos.setUp(13);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.getJsBridge().getClickData("calendar_s8_make_15x10_wall");
        CalendarS8_DesignSelectActivity designs = next(home, CalendarS8_DesignSelectActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        CalendarS8_SelectImageActivity picker = next(designs, CalendarS8_SelectImageActivity.class);
        GridTaps.tap(picker.photoRecyclerView, 0, () -> model.SelectionStore.selectedItems.size() == 13);
        picker.findViewById(R.id.btn_edit).performClick();

        CalendarS8_MakeProductActivity make = next(picker, CalendarS8_MakeProductActivity.class); // a wall calendar stands upright
        CalendarEditActivity editor = next(make, CalendarEditActivity.class);
        assertEquals("S8", editor.printItem.nameLine2);
        addToCart(editor);

        CartStore store = new CartStore(editor);
        PrintItem row = store.getCartItem("" + editor.printItem.itemId);
        assertEquals(19900, row.flags); // CalendarWall1510Price
        CalendarBook saved = row.getCalendarData(store);
        assertEquals("S8", saved.sizeCode);
        assertEquals("W1510", saved.designCode);
        assertEquals(14, saved.months.size());
        assertEquals(13, saved.photos.size());
        assertEquals(2026, saved.startYear);
    }
}
