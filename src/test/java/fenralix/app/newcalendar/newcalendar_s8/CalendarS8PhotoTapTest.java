/*
 * Checks the S8 calendar picker against a fake gallery of two photos. One page with two 500x400
 * slots goes into the picker's static `calendarPages` before launch, and the calendar extra asks
 * for two photos on one page. After the list loads, tapping through the grid must select both
 * photos and show the selection rim on the first photo cell.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarPage;
import fenralix.app.newcalendar.PhotoSlot;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import java.time.Duration;
import java.util.Vector;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S8 calendar picker (adapter mode 13): a date header tap and photo taps put the date's photos in the empty slots (marks). */
@RunWith(RobolectricTestRunner.class)
public class CalendarS8PhotoTapTest {

    @Test
    public void headerTapPutsTheDatesPhotosInTheSlots() throws Exception {
        // Registers the test gallery under the "media" authority and grants the image read
        // permission, so the picker can query its photos.
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Clears the static photo cache and the static selection, which outlive a single activity
        // and would otherwise carry over from earlier tests.
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        CalendarPage page = new CalendarPage();
        for (int i = 0; i < 2; i++) {
            PhotoSlot slot = new PhotoSlot();
            slot.width = 500;
            slot.height = 400;
            page.slots.add(slot);
        }
        // `calendarPages` is static and the picker reads it on creation, so it has to be set
        // before the activity is built.
        CalendarS8_SelectImageActivity.calendarPages = new Vector();
        CalendarS8_SelectImageActivity.calendarPages.add(page);
        CalendarBook calendar = new CalendarBook();
        calendar.pageCount = 1;
        calendar.photoCount = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarS8_SelectImageActivity.class).putExtra("Calendar", calendar);
        CalendarS8_SelectImageActivity activity = Robolectric.buildActivity(CalendarS8_SelectImageActivity.class, intent).setup().get();
        // The 100 ms idle lets queued main-looper work fill the adapter before its items are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoListAdapter.getItemCount()); // one date header and the two photos

        GridTaps.pickByTaps(activity.photoRecyclerView, 2); // the date header and the photos tapped (RecyclerTouchListener mode 13)
        assertEquals(2, SelectionStore.selectedItems.size());
        // Cell 1 is the first photo, since the date header sits at position 0.
        assertEquals(View.VISIBLE, GridTaps.cell(activity.photoRecyclerView, 1).findViewById(R.id.gallery_overlay_rim).getVisibility());
    }
}
