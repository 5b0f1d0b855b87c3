package fenralix.app.photoprint.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import fenralix.app.R;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ID / polaroid / square photo picker (as the polaroid chooser starts it): lists the photos, select all, confirm returns OK. */
@RunWith(RobolectricTestRunner.class)
public class SelectMainActivityTest {

    @Test
    public void listsThePhotosAndConfirmReturnsTheChosenCount() {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMainActivity.class)
                .putExtra("IMG_COUNT", 2).putExtra("CHANGE_PHOTO", false)
                .putExtra("MIN_WIDTH", 400).putExtra("MIN_HEIGHT", 350).putExtra("TYPE_PRODUCT", 2);
        SelectMainActivity activity = Robolectric.buildActivity(SelectMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoAdapter.getItemCount()); // one date header and the two photos

        activity.findViewById(R.id.select_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SelectionStore.selected.size());
        activity.findViewById(R.id.base_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
