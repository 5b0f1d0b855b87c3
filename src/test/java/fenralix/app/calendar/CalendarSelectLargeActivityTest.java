/*
 * Follows the older calendar from the web bridge code calendar_make through the photo picker, the
 * month list, the cart and the upload to the test shop server, then checks the mini code and the
 * guard against an empty calendar. Robolectric does not launch requested activities, so each
 * request for a result is read from the shadow, the picker is built from that intent, and its
 * result is handed back with receiveResult. Several kinds of state carry between the steps: the
 * gallery prepared by CalendarPhotos, the signed-in member, the static SelectionStore, the
 * CartStore database and the baskets recorded by shopserver.Shop.
 */
package fenralix.app.calendar;

import static fenralix.app.newcalendar.CalendarToCartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.BookInfo;
import app.model.PrintItem;
import app.upload.MessageDialog3;
import app.upload.UploadDialog;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.UploadJobTest;
import fenralix.app.WebAppBridge2;
import fenralix.app.WebViewActivity;
import fenralix.app.newcalendar.CalendarPhotos;
import model.SelectionStore;

/**
 * Old calendar from the web page's "calendar_make" to the cart: the screen asks the calendar photo picker for its
 * twelve photos (CALENDAR, NEW_MAKE; picked again through an album and a photo tap while the picker reloads), shows
 * them by month and puts the calendar (BOOK record, type 4) in the cart, where it is ordered and uploaded with its
 * design (a page a month naming its photo), the photos, the months' previews and its product;
 * "calendar_make_mini" makes the mini one; the cart waits for all twelve photos.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarSelectLargeActivityTest {

    @Test
    public void standardCalendarGetsTwelvePhotosGoesToTheCartAndIsUploaded() throws Exception {
        // Twelve photos give the album's select-all enough to fill every month. The month list
        // asserted later counts on that.
        CalendarPhotos.setUp(12);
        // The order and its basket are recorded under this member, and basketsOf reads them back
        // under the same name.
        UploadJobTest.signIn("h11_calendar");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("TITLE", "달력").putExtra("URL", "https://m.printshop.example/");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        ((WebAppBridge2) shadowOf(web.webView).getJavascriptInterface("javascriptAccessor")).getClickData("calendar_make");
        CalendarSelectLargeActivity large = next(web, CalendarSelectLargeActivity.class);

        // The calendar screen asks the picker for photos as soon as it opens, and the request must
        // carry NEW_MAKE.
        ShadowActivity.IntentForResult ask = shadowOf(large).getNextStartedActivityForResult();
        assertTrue(ask.intent.getBooleanExtra("NEW_MAKE", false));
        CalPhotoSelectMainActivity picker = Robolectric.buildActivity(CalPhotoSelectMainActivity.class, ask.intent).setup().get();
        ShadowLooper.idleMainLooper();
        picker.albumContainer.getChildAt(0).findViewById(R.id.photo_album_check_wrapper).performClick(); // the album's "select all"
        picker.findViewById(R.id.blog_button_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's own result intent is passed back to the waiting screen, which then builds
        // one row per month.
        shadowOf(large).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(12, ((LinearLayout) large.findViewById(R.id.calendar_month_list)).getChildCount());

        // picked again: the picker draws while it reloads the phone's photos, then an album tap opens its grid
        large.findViewById(R.id.calendar_pick_photos).performClick();
        // While the second picker is built, its tasks are only collected, so it draws before the
        // phone's photos are loaded.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ask = shadowOf(large).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(CalPhotoSelectMainActivity.class, ask.intent).setup().get();
        // The inline executor is restored before the collected loads run, so any task those loads
        // start also completes at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        loads.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        picker.albumContainer.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The twelve photos are still selected from the first pass, so a tap on a selected photo
        // takes it out (12 to 11).
        picker.gridView.getChildAt(0).performClick(); // a photo tap takes the first photo out of the twelve
        assertEquals(11, SelectionStore.selected.size());
        // A second tap puts the same photo back. It returns at the end of the selection, which is
        // why December later names cal0.jpg.
        picker.gridView.getChildAt(0).performClick();
        picker.findViewById(R.id.blog_button_ok).performClick();
        shadowOf(large).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        large.findViewById(R.id.plain_next).performClick();
        // cartAfter returns the cart screen that the next button opened.
        CartActivity cart = UploadJobTest.cartAfter(large);
        CartStore store = new CartStore(large);
        PrintItem row = store.loadCartItems("").get(0);
        assertEquals(4, row.productType);
        // The cart row keeps the calendar's price in flags.
        assertEquals(14900, row.flags); // CalendarDesk86Price
        BookInfo saved = store.loadBook(row.productId);
        assertEquals(11, saved.frameType);
        assertEquals(12, saved.photos.size());
        // The thumbnail file is named by the saved book's id under thumbDir.
        assertTrue(new java.io.File(app.content.PathConstants.thumbDir + saved.id + ".png").isFile()); // the cart's and the order sheet's picture

        // Ordering the first cart row runs the upload. Its dialog's state text must show the
        // completion message.
        UploadDialog upload = UploadJobTest.orderFirstRow(cart);
        assertEquals("업로드가 완료 되었습니다.", ((android.widget.TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        shopserver.Shop.Basket basket = shopserver.Shop.basketsOf("h11_calendar", "").get(0);
        assertTrue(basket.recorded);
        assertEquals("CC", basket.bookType); // read from the calendar's BOOK record
        assertEquals("CC,8x6,N,32,12,0,1", basket.productInfo); // as the order payment names it
        assertEquals("glossy", basket.paperInfo);
        assertTrue(basket.files.toString(), basket.files.containsAll(java.util.List.of("12_preview.jpg", "delegate_img.jpg")));
        String design = UploadJobTest.uploaded(basket, "podlite.xml");
        // Page 12 holds the photo that was taken out and put back, because that photo now comes
        // last in the selection.
        assertTrue(design, design.contains("<page name=\"12\" size=\"8x6\"><imageFrame filename=\"cal0.jpg\"/>")); // December's: the photo taken out and back in
        assertEquals(12, UploadJobTest.designPhotos(basket).size()); // each month's photo, held by the server
    }

    @Test
    public void miniCodeMakesTheMiniCalendar() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("URL", "https://m.printshop.example/");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        ((WebAppBridge2) shadowOf(web.webView).getJavascriptInterface("javascriptAccessor")).getClickData("calendar_make_mini");
        CalendarSelectLargeActivity large = next(web, CalendarSelectLargeActivity.class);
        // The product is read from the CALENDAR extra of the picker request that the calendar
        // screen started.
        BookInfo asked = (BookInfo) shadowOf(large).getNextStartedActivityForResult().intent.getSerializableExtra("CALENDAR");
        assertEquals(33, asked.type); // the picker's smaller minimum photo size
        assertEquals(33, asked.frameType); // DD 4x5 in the order
    }

    @Test
    public void theCalendarWaitsForItsTwelvePhotos() {
        // Built with no intent and no photos, so the next button finds no photos and must refuse
        // with a dialog, leaving the cart empty.
        CalendarSelectLargeActivity large = Robolectric.buildActivity(CalendarSelectLargeActivity.class).setup().get();
        large.findViewById(R.id.plain_next).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog3);
        assertTrue(new CartStore(large).loadCartItems("").isEmpty());
    }
}
