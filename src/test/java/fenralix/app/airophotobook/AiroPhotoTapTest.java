/*
 * Opens the AI book picker for product 3 on the shared two-photo Gallery provider. It checks that
 * the photos load under one date header and that tapping them selects them, with an order mark and
 * a count of what is still missing. The static selection and photo lists are cleared first because
 * they outlive the activity.
 */
package fenralix.app.airophotobook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AI (Airo) photo book picker (adapter mode 22): it reads the phone's photos into "all photos" and a date header tap picks them, single photo taps take each out and pick it again (order marks, count left). */
@RunWith(RobolectricTestRunner.class)
public class AiroPhotoTapTest {

    @Test
    public void allPhotosListAndAHeaderTapPicksThem() throws Exception {
        // The permission is granted so the picker may query the registered "media" provider.
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiroSelectImageActivity.class).putExtra("Product", 3);
        AiroSelectImageActivity activity = Robolectric.buildActivity(AiroSelectImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // One date header plus the two photos make three adapter items.
        assertEquals(3, activity.photoAdapter.getItemCount()); // one date header and the two photos

        GridTaps.pickByTaps(activity.photoRecyclerView, 2); // the date header and the photos tapped (RecyclerTouchListener mode 22)
        assertEquals(2, SelectionStore.selectedItems.size());
        // Cell 2 holds the second photo, which must show its order mark once picked.
        assertEquals(View.VISIBLE, GridTaps.cell(activity.photoRecyclerView, 2).findViewById(R.id.gallery_overlay_order).getVisibility());
        // The book needs 23 photos and two are picked, so 21 are still asked for.
        assertEquals("아이로에게 21장의 사진을 더 선택해주세요.", ((TextView) activity.findViewById(R.id.selectedcnt)).getText().toString());
    }
}
