package fenralix.app.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ixritra.db.CartStore;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import mask.MaskInfo;
import model.SelectionStore;

/** Mask (home bridge makemask_...): a day's header picks the photo, edit opens the mask editor, save puts the mask in the cart. */
@RunWith(RobolectricTestRunner.class)
public class MaskSelectImageActivityTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    @Test
    public void pickedPhotoGoesToTheEditorAndSaveFillsTheCart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        PhotoRepository.loadPhotos(app);
        Intent intent = new Intent(app, MaskSelectImageActivity.class).putExtra("ProductCode", "makemask_p1^s1^a1");
        MaskSelectImageActivity activity = Robolectric.buildActivity(MaskSelectImageActivity.class, intent).setup().get();
        waitFor(() -> activity.photoAdapter != null && activity.photoAdapter.getItemCount() == 3);
        assertEquals(1, activity.requiredCount); // a mask without a layout file has one frame

        MaskSelectImageActivity.toggleFolder(activity, 0); // what RecyclerTouchListener mode 4 does on a header tap
        waitFor(() -> SelectionStore.selectedItems.size() == 1);
        activity.findViewById(R.id.btn_edit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaskEditActivity.class.getName(), next.getComponent().getClassName());
        MaskInfo info = (MaskInfo) next.getSerializableExtra("maskinfo");
        assertEquals(1, info.photos.size());
        assertNotNull(info.photos.get(0));

        MaskEditActivity edit = Robolectric.buildActivity(MaskEditActivity.class, next).setup().get();
        waitFor(() -> edit.maskContainer != null);
        edit.findViewById(R.id.save_button).performClick();
        waitFor(() -> edit.cartItemId != 0);
        assertEquals(CartActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("makemask_p1^s1^a1", new CartStore(app).loadMask(edit.cartItemId).productCode);
    }
}
