/*
 * Opens the gallery screen over the test provider's two photos and taps the remove button. It
 * waits for both photos to be picked, then checks that the grid draws its white selection overlay
 * on a photo cell. The static PhotoRepository.photos and SelectionStore.selectedItems are cleared
 * first, so neither starts with another test's entries.
 */
package fenralix.app.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gallery picker (adapter mode 9): the "remove" button's pass (MediaLoadTask 14) picks the album's photos, and the grid marks them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryRemoveButtonTest {

    @Test
    public void buttonPicksTheAlbumsPhotosAndTheGridMarksThem() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("TYPE", 25).putExtra("PAGES", 2);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Polls up to 100 rounds of a 20 ms sleep and 60 ms of main-looper time, until the adapter
        // exists and holds its three rows.
        for (int i = 0; i < 100 && (activity.albumAdapter == null || activity.albumAdapter.getItemCount() != 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }

        activity.findViewById(R.id.remove).performClick();
        // Waits the same way for the button's pass to pick at least two photos; the assert then
        // requires exactly two.
        for (int i = 0; i < 100 && SelectionStore.selectedItems.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        assertEquals(2, SelectionStore.selectedItems.size());
        // Rebinds every cell so it draws the new picks before cell lays the grid out; row 2 is the
        // second photo after the header.
        activity.photoGrid.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, GridTaps.cell(activity.photoGrid, 2).findViewById(R.id.gallery_overlay_select_white).getVisibility());
    }
}
