/*
 * Tests the partition and wallet picker against the same two-photo fake gallery, where grid
 * position 0 is the date header and 1 and 2 are the photos. Picks live in the static
 * SelectionStore.selected list, which asked() clears along with PhotoRepository.photos.
 * PrintProductJobs.zoomAndPress is given a grid position and a viewer button id. The result code,
 * "SelFile" and isFinishing then show whether the picker closed.
 */
package fenralix.app.photoprint.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import fenralix.app.photoprint.PrintProductJobs;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The partition / wallet photo picker asked for one photo: a date header tap picks its first photo, which the
 * duplication viewer (opened by a photo tap) shows picked; a pick taken back there (its check) leaves the picker open,
 * and a pick there comes back as "SelFile". Asked for two, a photo tap opens the viewer too and a header tapped twice
 * leaves nothing picked.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMainDuplicationActivityTest {

    /** The picker asked for count photos, listing the phone's two under their date. */
    private static SelectMainDuplicationActivity asked(int count) throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMainDuplicationActivity.class)
                .putExtra("IMG_COUNT", count).putExtra("MIN_WIDTH", 400).putExtra("MIN_HEIGHT", 600).putExtra("TYPE_PRODUCT", 4);
        SelectMainDuplicationActivity picker = Robolectric.buildActivity(SelectMainDuplicationActivity.class, intent).setup().get();
        // Three adapter items means the date header and both photos have loaded.
        PrintProductJobs.waitFor(() -> picker.photoRecyclerView.getAdapter() != null && picker.photoRecyclerView.getAdapter().getItemCount() == 3);
        return picker;
    }

    @Test
    public void aPickInTheDuplicationViewerIsReturned() throws Exception {
        SelectMainDuplicationActivity picker = asked(1);
        // The lambda is the condition the tap waits on; one pick means only the header's first
        // photo was added, although one is asked for.
        GridTaps.tap(picker.photoRecyclerView, 0, () -> SelectionStore.selected.size() == 1); // the date header picks its first photo
        assertEquals(1, SelectionStore.selected.size());
        PrintProductJobs.zoomAndPress(picker, 1, R.id.zoom_select_check); // the viewer shows it picked; its check takes it back
        assertEquals(0, SelectionStore.selected.size());
        // Taking the pick back leaves nothing to return, so the picker stays open.
        assertFalse(picker.isFinishing());

        PrintProductJobs.zoomAndPress(picker, 2, R.id.btn_check_change);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        PhotoFile picked = (PhotoFile) shadowOf(picker).getResultIntent().getSerializableExtra("SelFile");
        // groupItems position 2 is a GalleryItem whose photoIndex points into
        // PhotoRepository.photos, so the returned path must be that listed photo's.
        assertEquals(PhotoRepository.photos.elementAt(((GalleryItem) picker.groupItems.get(2)).photoIndex).path, picked.path);
        assertTrue(picker.isFinishing());
    }

    /**
     * Asked for two: a photo tap opens the viewer too, where it is picked; the date header then picks the other photo
     * (the viewer's pick is the same photo), and the header tapped again takes both out.
     */
    @Test
    public void twoAskedAPhotoPickedInTheViewerAndTheHeaderTappedTwice() throws Exception {
        SelectMainDuplicationActivity picker = asked(2);
        PrintProductJobs.zoomAndPress(picker, 1, R.id.btn_check_change);
        // With two asked, the viewer's pick does not finish the picker; one of two is picked.
        assertEquals(1, SelectionStore.selected.size());

        GridTaps.tap(picker.photoRecyclerView, 0, () -> SelectionStore.selected.size() == 2);
        assertNotEquals(SelectionStore.selected.get(0).id, SelectionStore.selected.get(1).id); // both photos, the first not twice
        // The counter reads picked / asked, 2 of 2, after the header added only the photo not yet
        // picked.
        assertEquals("2장 / 2장", ((TextView) picker.findViewById(R.id.tv_selected_count)).getText().toString());
        GridTaps.tap(picker.photoRecyclerView, 0, () -> SelectionStore.selected.isEmpty());
        assertEquals(0, SelectionStore.selected.size());
    }
}
