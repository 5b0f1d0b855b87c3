/*
 * Opens the new calendar picker for one page with one 500x400 slot and picks no photo. Pressing
 * finish brings a dialog about the empty slots; answering "yes" starts the landscape make screen
 * with the calendar in the Calendar extra. That calendar's pageImages holds one list per calendar
 * page, and the unfilled slot is kept as null.
 */
package fenralix.app.newcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.core.app.ApplicationProvider;
import fenralix.app.R;

/** New calendar photo picker: "yes" to going on with empty slots opens the (landscape) make screen with the calendar and its (empty) page photos. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSelectToMakeTest {

    @Test
    public void yesWithEmptySlotsOpensTheMakeScreen() {
        CalendarPage page = new CalendarPage();
        PhotoSlot slot = new PhotoSlot();
        slot.width = 500;
        slot.height = 400;
        page.slots.add(slot);
        // calendarPages is static, so it is replaced before the activity is built to hold just
        // this page.
        CalendarSelectImageActivity.calendarPages = new Vector();
        CalendarSelectImageActivity.calendarPages.add(page);
        CalendarBook calendar = new CalendarBook();
        calendar.type = 1;
        calendar.pageCount = 2;
        // pageCount is 2 while calendarPages holds a single page; the make screen's pageImages
        // follows pageCount.
        calendar.photoCount = 1;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CalendarSelectImageActivity.class).putExtra("Calendar", calendar);
        CalendarSelectImageActivity activity = Robolectric.buildActivity(CalendarSelectImageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // With no photo picked, finish does not go on at once but asks about the empty slots.
        activity.findViewById(R.id.dacalendarwallselectactivity_button_finish).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        // Idling after "yes" lets the start of the make screen run before the intent is read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarMakeProductLandscapeActivity.class.getName(), next.getComponent().getClassName()); // type 1 is a landscape calendar
        CalendarBook made = (CalendarBook) next.getSerializableExtra("Calendar");
        assertEquals(2, made.pageImages.size()); // one photo list per calendar page
        // The empty slot travels as a null entry rather than being dropped, so slot positions stay
        // aligned with the page's slots.
        assertEquals(null, made.pageImages.get(0).get(0));
    }
}
