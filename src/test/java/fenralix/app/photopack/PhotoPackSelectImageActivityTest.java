package fenralix.app.photopack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.model.PackTheme;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import fenralix.app.photoprint.id.PhotoFile;

/** Photo pack picker (photopack_3x5_H_make): a date header picks that day's photos, and the card previews show them in order. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPackSelectImageActivityTest {

    @Test
    public void dateHeaderPicksTheDayIntoTheCards() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media"); // two photos of one day
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        PhotoRepository.loadPhotos(context); // the application loads them at start
        PackTheme theme = new PackTheme();
        theme.sizeCode = "54x86";
        theme.slotCount = 2;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, PhotoPackSelectImageActivity.class).putExtra("IMG_COUNT", 2)
                .putExtra("SEL_THEME", theme).putExtra("SEL_CONFIG", new CartClickListener());
        PhotoPackSelectImageActivity picker = Robolectric.buildActivity(PhotoPackSelectImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        PhotoPackSelectImageActivity.toggleSection(picker, 0); // what RecyclerTouchListener 17 does on a date header tap
        ShadowLooper.idleMainLooper();
        assertEquals(2, picker.photoFiles.size());
        assertEquals("/sdcard/DCIM/Camera/b.jpg", ((PhotoFile) picker.photoFiles.get(0)).path); // in the grid's order
        assertEquals("/sdcard/DCIM/Camera/a.jpg", ((PhotoFile) picker.photoFiles.get(1)).path);
    }
}
