package fenralix.app.canvas;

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
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import fenralix.app.photoprint.id.PhotoFile;
import model.SelectionStore;

/** Canvas frame picker (two-photo A4 canvas): a date header picks the day's photos and "save" opens the product screen with them. */
@RunWith(RobolectricTestRunner.class)
public class CanvasFrameSelectImageActivityTest {

    @Test
    public void headerFillsBothSlotsAndSaveOpensTheProductScreen() {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        PhotoRepository.loadPhotos(RuntimeEnvironment.getApplication()); // the application loads them at start
        CanvasDocument document = new CanvasDocument(); // the design screen's layout, two halves
        document.width = 1000;
        document.height = 1000;
        for (int i = 0; i < 2; i++) {
            CanvasPage half = new CanvasPage();
            half.x = i * 500;
            half.width = 500;
            half.height = 1000;
            document.pages.add(half);
        }
        CanvasFrameSelectImageActivity.canvasDocument = document;
        CanvasItem canvas = new CanvasItem();
        canvas.pageCount = 2;
        canvas.document.paperSize = "A4";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CanvasFrameSelectImageActivity.class).putExtra("CanvasFrame", canvas);
        CanvasFrameSelectImageActivity activity = Robolectric.buildActivity(CanvasFrameSelectImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoAdapter.getItemCount()); // one date header and the two photos

        CanvasFrameSelectImageActivity.toggleAlbumSelection(activity, 0); // what RecyclerTouchListener mode 5 does on a header tap
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SelectionStore.selected.size());
        activity.findViewById(R.id.imgSaveBtn).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CanvasFrameMakeProductActivity.class.getName(), next.getComponent().getClassName());
        CanvasItem made = (CanvasItem) next.getSerializableExtra("CanvasFrame");
        assertEquals(2, made.photos.size());
        assertEquals(3000, ((PhotoFile) made.photos.get(0)).width);
    }
}
