/*
 * Checks the metal-frame picker with a design that has a single slot. The gallery provider is set
 * up, the read-media permission granted, and PhotoRepository filled before the activity starts.
 * The intent carries a PhotoBookInfo with one slot the size of the page. A tap on the first date
 * header is then expected to select exactly one photo and mark the first entry of the first group
 * as selected.
 */
package fenralix.app.metalframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import model.PhotoBookInfo;
import model.SelectionStore;
import model.ShapeItem;

/** Metal frame picker with a one-slot design: a date header tap places one photo in the slot (no composed preview to draw). */
@RunWith(RobolectricTestRunner.class)
public class MetalFrameOneSlotTest {

    @Test
    public void headerPickFillsTheOneSlot() {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // PhotoRepository and SelectionStore are static, so they are emptied first to keep other
        // tests' photos and picks out of the counts.
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        PhotoRepository.loadPhotos(RuntimeEnvironment.getApplication());
        PhotoBookInfo info = new PhotoBookInfo();
        info.width = 200;
        info.height = 300;
        // One slot covering the whole 200 by 300 page makes this a one-slot design, so a single
        // photo fills it.
        ShapeItem slot = new ShapeItem();
        slot.width = 200;
        slot.height = 300;
        info.slots.add(slot);
        DesignInfo design = new DesignInfo();
        design.size = "8x10";
        // AsyncTasks run inline, so the picker's loading happens during setup and the short idle
        // below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalFrameSelectImageActivity.class)
                .putExtra("PhotoInfo", info).putExtra("DesignInfo", design);
        MetalFrameSelectImageActivity activity = Robolectric.buildActivity(MetalFrameSelectImageActivity.class, intent).setup().get();
        // 100 ms of main-looper time lets the posted loading work reach the adapter before the
        // header is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        MetalFrameSelectImageActivity.toggleGroupSelection(activity, 0); // RecyclerTouchListener mode 11 on a header tap
        shadowOf(Looper.getMainLooper()).idle();
        // Only one photo is selected even though the header covers the whole day, since the design
        // has one slot.
        assertEquals(1, SelectionStore.selectedItems.size());
        // selectStatus holds a list per group, and the first photo of the first group is expected
        // to be marked TRUE.
        assertEquals(Boolean.TRUE, ((ArrayList) activity.selectStatus.get(0)).get(0));
    }
}
