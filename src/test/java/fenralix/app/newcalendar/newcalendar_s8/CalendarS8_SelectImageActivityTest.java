/*
 * Checks the S8 picker when the user goes on with a slot still empty. With one page of one slot
 * and no photo picked, `btn_edit` shows a dialog, and its ok button starts the landscape make
 * step. The calendar put in that intent must hold one page-image list whose only entry is null,
 * standing for the empty slot.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarPage;
import fenralix.app.newcalendar.PhotoSlot;

/** S8 calendar photo picker: "yes" to going on with an empty slot opens the make screen, the page's photo list where the pages are built from. */
@RunWith(RobolectricTestRunner.class)
public class CalendarS8_SelectImageActivityTest {

    @Test
    public void yesWithAnEmptySlotOpensTheMakeScreenWithThePagePhotos() {
        CalendarPage page = new CalendarPage();
        PhotoSlot slot = new PhotoSlot();
        slot.width = 500;
        slot.height = 400;
        page.slots.add(slot);
        // The picker reads the static page list on creation, so it is replaced before the activity
        // is built.
        CalendarS8_SelectImageActivity.calendarPages = new Vector();
        CalendarS8_SelectImageActivity.calendarPages.add(page);
        CalendarBook calendar = new CalendarBook();
        calendar.pageCount = 1;
        calendar.photoCount = 1;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CalendarS8_SelectImageActivity.class).putExtra("Calendar", calendar);
        CalendarS8_SelectImageActivity activity = Robolectric.buildActivity(CalendarS8_SelectImageActivity.class, intent).setup().get();
        // Lets the picker finish posting its initial work before the edit button is clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_edit).performClick();
        // The latest dialog is the question about going on with an empty slot, and
        // `upload_message_ok` is its yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarS8_MakeProductLandscapeActivity.class.getName(), next.getComponent().getClassName());
        CalendarBook made = (CalendarBook) next.getSerializableExtra("Calendar");
        assertEquals(1, made.pageImages.size()); // what getPages puts on the pages
        // Page 0, slot 0 is null because no photo filled the only slot.
        assertNull(made.pageImages.get(0).get(0));
    }
}
