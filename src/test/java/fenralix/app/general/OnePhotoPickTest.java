/*
 * Drives the one-photo picker in Robolectric against the test media provider, which holds two
 * photos. The picker is started with the editor's extras and its grid is tapped through GridTaps.
 * The zoom viewer it starts is built from the captured intent, and the viewer's result is handed
 * back to the picker by hand. PhotoRepository.photos and SelectionStore.items are static, so both
 * are cleared first; otherwise entries left from another test would change the counts checked
 * here. Started intents are read off the picker's shadow queue in order, so one that is not wanted
 * must be taken off before the next is read.
 */
package fenralix.app.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import fenralix.app.R;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import fenralix.app.photoprint.id.PhotoFile;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Picker photo taps: in the one-photo picker the photo book editor opens (adapter mode 1) a tap picks the photo and
 * shows it large (its title bar's buttons and one page across the phone's window; there it can be unpicked and
 * picked again), and coming back from the viewer hands it back as "SelFile"; a second tap unpicks it.
 */
@RunWith(RobolectricTestRunner.class)
public class OnePhotoPickTest {

    @Test
    public void aTapPicksThePhotoAndTheViewerReturnsIt() throws Exception {
        // Registers the test gallery under the media authority so the picker's photo query gets
        // its fixed photos. The grant on the next line lets the picker read them without asking.
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.items.clear();
        // MIN_WIDTH and MIN_HEIGHT are the picker's size limits; the count check below expects
        // both photos to be listed under them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandOnePhotoSelectActivity.class)
                .putExtra("CHANGE_IXRITRA_PHOTO", true).putExtra("MIN_WIDTH", 400).putExtra("MIN_HEIGHT", 300);
        LandOnePhotoSelectActivity picker = Robolectric.buildActivity(LandOnePhotoSelectActivity.class, intent).setup().get();
        // Idling 100 ms lets the picker's provider load finish and post its rows before the
        // adapter is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, picker.adapter.getItemCount()); // one date header and the two photos
        GridTaps.assertPickerFits(picker, picker.recyclerView); // the grid with the height left

        // Position 2 is the second photo, after the header at 0 and the first photo at 1. Two taps
        // on it pick it and then unpick it.
        GridTaps.tap(picker.recyclerView, 2, () -> true);
        GridTaps.tap(picker.recyclerView, 2, () -> true);
        assertEquals(0, SelectionStore.items.size()); // the second tap unpicked it
        // The first tap also started the viewer. Taking that intent off the queue here makes the
        // next read return the intent from the tap at position 1.
        shadowOf(picker).getNextStartedActivity();
        // Position 1 is the photo right under the date header. This pick stays, and it is the one
        // the viewer hands back.
        GridTaps.tap(picker.recyclerView, 1, () -> true);
        assertEquals(1, SelectionStore.items.size());

        Intent zoom = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageZoomViewerAiroActivity.class.getName(), zoom.getComponent().getClassName());
        // Built from the exact intent the picker started, so the viewer gets the same extras the
        // picker passed.
        ActivityController<ImageZoomViewerAiroActivity> viewer = Robolectric.buildActivity(ImageZoomViewerAiroActivity.class, zoom).setup();
        GridTaps.layOut(viewer.get()); // on the phone: 뒤로, 이전 and 다음 in its title bar, one page across the window, 사진선택 under it
        View page = viewer.get().gallery.getSelectedView();
        // One child in the gallery and a page as wide as GridTaps.WIDTH together mean no
        // neighbouring page is drawn beside it.
        assertTrue(viewer.get().gallery.getChildCount() == 1 && page.getWidth() == GridTaps.WIDTH); // the next page does not peek in
        assertNull(GridTaps.offScreen(viewer.get().findViewById(R.id.btn_zoom_back), viewer.get().findViewById(R.id.btn_zoom_prev),
                viewer.get().findViewById(R.id.btn_zoom_next), page.findViewById(R.id.btn_check_change)));
        page.findViewById(R.id.btn_check_change).performClick(); // unpicked in the viewer
        // The selected view is read again rather than reusing page, so the second click goes to
        // the view the gallery shows now.
        page = viewer.get().gallery.getSelectedView();
        page.findViewById(R.id.btn_check_change).performClick(); // and picked again
        viewer.get().onBackPressed();
        // Robolectric does not carry results between activities, so the viewer's code and intent
        // are given to the picker together with the original request intent.
        shadowOf(picker).receiveResult(zoom, shadowOf(viewer.get()).getResultCode(), shadowOf(viewer.get()).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PhotoFile picked = (PhotoFile) shadowOf(picker).getResultIntent().getSerializableExtra("SelFile");
        // displayItems entry 1 is the photo tapped at grid position 1. Its position field indexes
        // PhotoRepository.photos, so the returned file must have that photo's path.
        assertEquals(PhotoRepository.photos.elementAt(((fenralix.app.gallery.GalleryItem) picker.displayItems.get(1)).position).path, picked.path);
        assertTrue(picker.isFinishing());
    }
}
