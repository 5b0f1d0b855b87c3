package fenralix.app.metalframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fenralix.app.R;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import model.PhotoBookInfo;
import model.SelectionStore;
import model.ShapeItem;

/** Metal frame picker (two-slot 8x10 design): a date header picks the photos and "done" opens the photo setting screen for the size and design. */
@RunWith(RobolectricTestRunner.class)
public class MetalFrameSelectToSettingTest {

    @Test
    public void headerPicksThePhotosAndDoneOpensPhotoSetting() {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        PhotoRepository.loadPhotos(RuntimeEnvironment.getApplication()); // the application loads them at start
        PhotoBookInfo info = new PhotoBookInfo();
        info.width = 200;
        info.height = 300;
        for (int i = 0; i < 2; i++) {
            ShapeItem slot = new ShapeItem();
            slot.width = 100;
            slot.height = 150;
            info.slots.add(slot);
        }
        DesignInfo design = new DesignInfo();
        design.size = "8x10";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalFrameSelectImageActivity.class)
                .putExtra("PhotoInfo", info).putExtra("DesignInfo", design);
        MetalFrameSelectImageActivity activity = Robolectric.buildActivity(MetalFrameSelectImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoAdapter.getItemCount()); // one date header and the two photos

        MetalFrameSelectImageActivity.toggleGroupSelection(activity, 0); // what RecyclerTouchListener mode 11 does on a header tap
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SelectionStore.selectedItems.size());
        activity.findViewById(R.id.sort_button_panel).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MetalFramePhotoSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8x10", next.getStringExtra("SEL_SIZE"));
        assertEquals("8x10", ((DesignInfo) next.getSerializableExtra("SEL_DESIGN")).size);
    }
}
