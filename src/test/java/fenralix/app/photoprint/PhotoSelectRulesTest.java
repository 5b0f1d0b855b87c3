/*
 * Checks two rules of the photo print picker. Next with nothing selected only shows a message, and
 * select all stops at a photo too small for the print size. start reopens the picker for a given
 * size, closing the previous one first. Both pickers share the static Gallery provider and the
 * selection store. The After method puts Gallery's sides back for other test classes.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.model.PrintItem;
import app.upload.ImageSelectEvent;
import app.upload.MessageDialog3;
import java.time.Duration;
import model.SelectionStore;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fenralix.app.R;

/** Photo print picker rules: next needs a photo; select all stops and asks at a photo below the print size's minimum. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectRulesTest {

    /**
     * The picker currently shown, kept so the next start can close it first.
     */
    private org.robolectric.android.controller.ActivityController<PhotoSelectMainActivity> shown;

    /**
     * Registers the shared gallery, grants read access, clears the shared stores and opens a
     * picker for printSize. It waits 100 ms so the photos are loaded.
     */
    private PhotoSelectMainActivity start(int printSize) {
        if (shown != null) shown.pause().stop().destroy(); // one picker on the screen at a time: they share the gallery
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectMainActivity.class)
                .putExtra("PRINT_SIZE", printSize).putExtra("PRINT_INFO", new PrintItem());
        shown = Robolectric.buildActivity(PhotoSelectMainActivity.class, intent).setup();
        PhotoSelectMainActivity activity = shown.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @After
    public void restoreGallery() {
        PhotoSelectMainActivityTest.Gallery.width = 3000;
        PhotoSelectMainActivityTest.Gallery.height = 4000;
    }

    @Test
    public void nextWithoutPhotosOnlyAsksForOne() {
        PhotoSelectMainActivity activity = start(3);
        activity.findViewById(R.id.startInstantProofButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog3);
        // Only the dialog: no next screen is started without a photo.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void photoBelowTheSizeMinimumStopsSelectAllWithAPrompt() {
        // Set before start, since the provider reports these sides when the picker queries.
        PhotoSelectMainActivityTest.Gallery.width = 1000;
        PhotoSelectMainActivityTest.Gallery.height = 1500;
        PhotoSelectMainActivity small = start(3); // 4x6 needs 600 x 900: both pass
        small.findViewById(R.id.autoAiroButton).performClick();
        assertEquals(2, SelectionStore.selected.size());

        // Width 1000 is below the 1200 that 8x10 needs, so the first photo stops select all.
        PhotoSelectMainActivity large = start(6); // 8x10 needs 1200 x 1500: the first photo asks
        large.findViewById(R.id.autoAiroButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageSelectEvent);
        // Nothing is selected: select all stops at the first photo instead of skipping it.
        assertEquals(0, SelectionStore.selected.size());
    }
}
