/*
 * Opens the photo gallery screen over the test provider, which lists two photos under one date. It
 * checks that its grid and buttons fit the phone screen and that the album list opens and closes.
 * It then picks both photos through the date header and confirms with OK. The static
 * PhotoRepository.photos and SelectionStore.selected are cleared first, so an earlier test's
 * photos or picks do not carry over.
 */
package fenralix.app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

/** Photo card gallery (TYPE 25, PAGES 2): lists the device photos, a date header picks its photos, OK returns them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Polls up to 100 times, sleeping 20 ms so background loading can run, then running 60 ms of
     * the main looper's posted work; it returns quietly on timeout, and the asserts after it
     * report the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    @Test
    public void headerPicksTheDaysPhotosAndOkReturnsThem() throws Exception {
        // Registers the test gallery provider under the media authority, so the screen's image
        // query reads its rows.
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        // The screen is started with READ_MEDIA_IMAGES already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("TYPE", 25).putExtra("PAGES", 2);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        waitFor(() -> activity.albumAdapter != null && activity.albumAdapter.getItemCount() == 3);
        assertEquals(3, activity.albumAdapter.getItemCount()); // one date header and the two photos
        GridTaps.assertPickerFits(activity, activity.photoGrid, activity.findViewById(R.id.ok)); // the grid with the height left, 확인
        GridTaps.assertFoldersOpenAndClose(activity, activity.findViewById(R.id.select_mode), activity.albumListLayout, activity.photoGrid, activity.findViewById(R.id.bt_instagram)); // 앨범

        GalleryActivity.toggleGroupSelection(activity, 0); // what RecyclerTouchListener mode 9 does on a header tap
        waitFor(() -> SelectionStore.selected.size() == 2);
        assertEquals(2, SelectionStore.selected.size());
        // OK must finish the screen with RESULT_OK, as the two asserts below check.
        activity.findViewById(R.id.ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
