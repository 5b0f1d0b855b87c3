/*
 * Checks the new calendar picker over the fake gallery: the row count, the header's pick icon,
 * picking through the large view, picking by taps, and taking a pick out in the large view.
 * PhotoRepository.photos, SelectionStore.selected and CalendarSelectImageActivity.calendarPages
 * are static. They are reset or replaced before the activity is built, so rows and picks from
 * other tests do not leak in. The calendar offers one page with two 500x400 slots and a photoCount
 * of 2, so both listed photos can be picked.
 */
package fenralix.app.newcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import fenralix.app.R;
import fenralix.app.general.GridTaps;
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

/** New calendar picker (adapter mode 12): the phone's photos are listed under "all photos" a photo held down is picked and taken out in the large view (one picked in the grid too), and a date header tap and photo taps put them in the slots (marks) and turn the header's "all picked" icon on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarPhotoTapTest {

    @Test
    public void allPhotosListAndAHeaderTapPicksThem() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        CalendarPage page = new CalendarPage();
        for (int i = 0; i < 2; i++) {
            PhotoSlot slot = new PhotoSlot();
            slot.width = 500;
            slot.height = 400;
            page.slots.add(slot);
        }
        // calendarPages is a static Vector; a fresh one holding only this page replaces whatever
        // an earlier test left there.
        CalendarSelectImageActivity.calendarPages = new Vector();
        CalendarSelectImageActivity.calendarPages.add(page);
        CalendarBook calendar = new CalendarBook();
        calendar.type = 1;
        calendar.pageCount = 2;
        calendar.photoCount = 2;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarSelectImageActivity.class).putExtra("Calendar", calendar);
        CalendarSelectImageActivity activity = Robolectric.buildActivity(CalendarSelectImageActivity.class, intent).setup().get();
        // 100 ms of looper time lets the posted gallery load fill the grid before it is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.calendarRecycler.getAdapter().getItemCount()); // one date header and the two photos
        ImageView icon = GridTaps.cell(activity.calendarRecycler, 0).findViewById(R.id.header_img);
        // With nothing picked, the header shows the off icon; the check compares the resource the
        // drawable was created from.
        assertEquals(R.drawable.ico_group_check_off, shadowOf(icon.getDrawable()).getCreatedFromResId());

        GridTaps.pickInLargeView(activity, activity.calendarRecycler, 1); // a photo held down opens large, picked there and taken out
        GridTaps.pickByTaps(activity.calendarRecycler, 2); // the date header and the photos tapped (RecyclerTouchListener mode 12)
        // Two picks equal both the slot count and photoCount, the most this calendar takes.
        assertEquals(2, SelectionStore.selected.size());
        // Position 2 is the second photo after the header, and its visible rim shows it is marked
        // as picked.
        assertEquals(View.VISIBLE, GridTaps.cell(activity.calendarRecycler, 2).findViewById(R.id.gallery_overlay_rim).getVisibility());
        // The header cell is fetched again rather than reusing the earlier view, since the grid
        // may have rebound it after the taps.
        icon = GridTaps.cell(activity.calendarRecycler, 0).findViewById(R.id.header_img);
        // Once every photo under the header is picked, the header's icon switches to the on
        // resource.
        assertEquals(R.drawable.ico_group_check_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        GridTaps.holdInLargeView(activity, activity.calendarRecycler, 2, 1); // picked by a tap, held down: 선택취소 there takes it out
    }
}
