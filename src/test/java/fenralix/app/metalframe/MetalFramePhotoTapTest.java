/*
 * Drives the metal frame picker over a fake media provider holding two photos, and checks that one
 * tap on the date header picks both photos for a two-slot design. PhotoRepository.photos and
 * SelectionStore.selectedItems are static and shared with other tests, so they are cleared before
 * the activity is built. The activity then reads the gallery, and the main looper is advanced so
 * the loaded rows reach the adapter before the count and the tap.
 */
package fenralix.app.metalframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import fenralix.app.R;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import java.time.Duration;
import model.PhotoBookInfo;
import model.SelectionStore;
import model.ShapeItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Metal frame picker (adapter mode 11, two-slot design): it reads the phone's photos and a date header tap picks them for the slots (marks). */
@RunWith(RobolectricTestRunner.class)
public class MetalFramePhotoTapTest {

    @Test
    public void photosListAndAHeaderTapPicksThemForTheSlots() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Cleared first because these lists are static; photos or picks left by an earlier test
        // would inflate the item count and the selection size asserted below.
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        PhotoBookInfo info = new PhotoBookInfo();
        info.width = 200;
        info.height = 300;
        // Two slots give room for both photos, so the header tap can bring the selection to the 2
        // that the tap waits for.
        for (int i = 0; i < 2; i++) {
            ShapeItem slot = new ShapeItem();
            slot.width = 100;
            slot.height = 150;
            info.slots.add(slot);
        }
        DesignInfo design = new DesignInfo();
        design.size = "8x10";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalFrameSelectImageActivity.class)
                .putExtra("PhotoInfo", info).putExtra("DesignInfo", design);
        MetalFrameSelectImageActivity activity = Robolectric.buildActivity(MetalFrameSelectImageActivity.class, intent).setup().get();
        // Running 100 ms of looper time lets the posted gallery load fill the adapter; without it
        // the count would be read before any row exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoAdapter.getItemCount()); // one date header and the two photos

        // The condition passed to GridTaps.tap is what it waits on, so the assertion below runs
        // only after the tap has been handled and both photos are selected.
        GridTaps.tap(activity.photoRecyclerView, 0, () -> SelectionStore.selectedItems.size() == 2);
        assertEquals(2, SelectionStore.selectedItems.size());
        // Position 0 is the header, so position 2 is the second photo; its visible rim shows that
        // the header tap marked every photo, not just the first.
        assertEquals(View.VISIBLE, GridTaps.cell(activity.photoRecyclerView, 2).findViewById(R.id.gallery_overlay_rim).getVisibility());
    }
}
