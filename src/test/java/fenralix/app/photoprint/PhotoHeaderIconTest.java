/*
 * Checks that select all in the photo print picker marks each date's header icon as checked.
 * TwoDays serves two photos on different days, so the grid has a header and a photo per day. The
 * test clears the shared photo and selection stores and opens the picker with print size 3. After
 * select all and an idle, it reads the icons of both headers.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import app.model.PrintItem;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Photo print picker (adapter mode 18): "select all" checks each date whose photos are all picked, and its header icon shows it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoHeaderIconTest {

    /** Two photos taken on two days. */
    public static class TwoDays extends PhotoSelectMainActivityTest.Gallery {
        /**
         * The rows differ only in id, path and datetaken. The two datetaken values fall on
         * different days, giving two groups.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
            c.addRow(new Object[]{1L, "/sdcard/DCIM/Camera/a.jpg", 1000L, 1700000000000L, "image/jpeg", 3000, 4000});
            c.addRow(new Object[]{2L, "/sdcard/DCIM/Camera/b.jpg", 1000L, 1600000000000L, "image/jpeg", 3000, 4000});
            return c;
        }
    }

    @Test
    public void selectAllChecksEachDatesHeaderIcon() {
        Robolectric.setupContentProvider(TwoDays.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Both stores are static and shared with the other picker tests. They are cleared so
        // photos or selections from earlier runs don't count.
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectMainActivity.class)
                .putExtra("PRINT_SIZE", 3).putExtra("PRINT_INFO", new PrintItem());
        PhotoSelectMainActivity activity = Robolectric.buildActivity(PhotoSelectMainActivity.class, intent).setup().get();
        // Lets the photo loading posted to the main looper finish before the adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Header, photo, header, photo: 2 dates plus 2 photos make 4.
        assertEquals(4, activity.photoAdapter.getItemCount()); // each date's header and photo

        activity.findViewById(R.id.autoAiroButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SelectionStore.selected.size());
        // Position 0 is the first date's header. Position 2 is the second date's, after the first
        // photo.
        ImageView icon = GridTaps.cell(activity.photoList, 0).findViewById(R.id.header_img);
        assertEquals(R.drawable.ico_group_check_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon = GridTaps.cell(activity.photoList, 2).findViewById(R.id.header_img); // the last date's, checked at the scan's end
        assertEquals(R.drawable.ico_group_check_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
