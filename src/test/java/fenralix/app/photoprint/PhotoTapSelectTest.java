/*
 * Robolectric tests that drive the photo print picker through real touch events on its grid and
 * check the outcome in three places: the static SelectionStore, each row's overlay rim, and the
 * total-count text. opened() resets the shared static stores and launches the activity over the
 * test gallery provider. tap() lays out the list and dispatches a down/up pair at a row's centre,
 * then runs the main looper so click handling and view updates finish before the test asserts.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.model.PrintItem;
import app.model.SelectedItem;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenralix.app.R;

/** Photo print picker (photo_make_*): tapping photos or their date header selects them (mark, count) or lets them go; next takes the selected ones. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTapSelectTest {

    /**
     * Measuring and laying out at a fixed 1080x1920 on every call makes view holders exist for the
     * rows; for a position with no laid-out holder, findViewHolderForAdapterPosition gives null
     * and the .itemView read throws.
     */
    private static View cell(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger tap on the grid row at position, through the RecyclerView's touch listeners. */
    private static void tap(RecyclerView list, int position) {
        View cell = cell(list, position);
        // getLeft and getTop are relative to the list, which is the same frame the list's touch
        // events use.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the list sees a short
        // press with no movement.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Posted work from the tap, such as rebinding rows and updating the count, runs here,
        // before the caller reads any state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker over the two-photo gallery, nothing selected. */
    private static PhotoSelectMainActivity opened() {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Both stores are static, so they are cleared here to keep one test's photos and
        // selections out of the next.
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectMainActivity.class)
                .putExtra("PRINT_SIZE", 3).putExtra("PRINT_INFO", new PrintItem());
        PhotoSelectMainActivity activity = Robolectric.buildActivity(PhotoSelectMainActivity.class, intent).setup().get();
        // Startup work posted up to 100 ms ahead runs here, before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void tapsSelectAndReleasePhotosAndNextTakesTheSelected() {
        PhotoSelectMainActivity activity = opened();
        RecyclerView list = activity.photoList;

        tap(list, 1); // rows: the date header, then the two photos
        tap(list, 2);
        assertEquals(2, SelectionStore.selected.size());
        tap(list, 1); // a second tap lets the photo go
        assertEquals(1, SelectionStore.selected.size());
        // Only the rim marks selection: the released row 1 hides it, and the still-selected row 2
        // keeps it.
        assertEquals(View.INVISIBLE, cell(list, 1).findViewById(R.id.gallery_overlay_rim).getVisibility());
        assertEquals(View.VISIBLE, cell(list, 2).findViewById(R.id.gallery_overlay_rim).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.txtTotalPhotoCount)).getText().toString().startsWith("1장"));
        // Photo 2 is already picked, so the header adds only photo 1, and the count becomes 2
        // rather than 3.
        tap(list, 0); // the date header picks the rest of its day
        assertEquals(2, SelectionStore.selected.size());
        assertEquals(View.VISIBLE, cell(list, 1).findViewById(R.id.gallery_overlay_rim).getVisibility());
        tap(list, 0); // and, all picked, lets them go
        assertEquals(0, SelectionStore.selected.size());
        // Exactly one photo, at row 2, stays selected for the next step.
        tap(list, 2);

        activity.findViewById(R.id.startInstantProofButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintSettingActivity.class.getName(), next.getComponent().getClassName());
        PrintItem info = (PrintItem) next.getSerializableExtra("PRINT_INFO");
        // The PrintItem handed to the next screen carries only the selected photo, matched to the
        // store by id.
        assertEquals(1, info.itemList.size());
        assertEquals(((SelectedItem) SelectionStore.selected.get(0)).id, info.itemList.get(0).id);
    }

    @Test
    public void theSelectedStripsRemoveButtonLetsThePhotoGo() {
        PhotoSelectMainActivity activity = opened();
        tap(activity.photoList, 1);
        assertEquals(1, SelectionStore.selected.size());

        // The strip is the first child of the horizontal list, and its first item's second child
        // is the remove label.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.horizontialListView)).getChildAt(0);
        TextView remove = (TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(1);
        assertEquals("빼기", remove.getText().toString());
        remove.performClick();
        assertEquals(0, SelectionStore.selected.size());
        // Removing from the strip also clears the grid mark and the count, not only the store.
        assertEquals(View.INVISIBLE, cell(activity.photoList, 1).findViewById(R.id.gallery_overlay_rim).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.txtTotalPhotoCount)).getText().toString().startsWith("0장"));
    }
}
