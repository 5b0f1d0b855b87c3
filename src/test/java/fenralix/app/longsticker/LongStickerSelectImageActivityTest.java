package fenralix.app.longsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenralix.app.R;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import model.SelectionStore;

/** Long sticker picker: a day's header fills the sticker's slot and save opens the make-product screen with the sticker and its photo. */
@RunWith(RobolectricTestRunner.class)
public class LongStickerSelectImageActivityTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    @Test
    public void headerFillsTheSlotAndSaveOpensMakeProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        PhotoRepository.loadPhotos(app);
        LongStickerItem page = new LongStickerItem();
        PageItem slot = new PageItem();
        slot.width = 50;
        slot.height = 50;
        page.slots.add(slot);
        LongStickerSelectImageActivity.stickerPages = new Vector();
        LongStickerSelectImageActivity.stickerPages.add(page);
        LongStickerInfo info = new LongStickerInfo();
        info.pages.add(page);
        info.imageCount = 1;
        Intent intent = new Intent(app, LongStickerSelectImageActivity.class).putExtra("LongSticker", info);
        LongStickerSelectImageActivity activity = Robolectric.buildActivity(LongStickerSelectImageActivity.class, intent).setup().get();
        waitFor(() -> activity.photoAdapter != null && activity.photoAdapter.getData().size() == 3);

        LongStickerSelectImageActivity.toggleGroupSelection(activity, 0); // what RecyclerTouchListener mode 10 does on a header tap
        waitFor(() -> SelectionStore.selectedItems.size() == 1);
        activity.findViewById(R.id.save).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LongStickerMakeProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("ImageCount", 0));
        LongStickerInfo made = (LongStickerInfo) next.getSerializableExtra("LongSticker");
        assertNotNull(((ArrayList) made.images.get(0)).get(0)); // the photo in the one slot
    }
}
