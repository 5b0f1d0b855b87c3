package fenralix.app.newphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.photoprint.id.PhotoFile;

/** New photo frame (simple_lineframe_make): the make screen puts the frame with the photo the picker handed it in the cart and opens the cart. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameMakeProductActivityTest {

    @Test
    public void frameGoesInTheCartWithItsPhoto() {
        Context context = RuntimeEnvironment.getApplication();
        PhotoFrame frame = new PhotoFrame(); // as PhotoFrameSelectImageActivity.openMakeProduct hands it on
        frame.photoCount = 1;
        frame.itemCode = "LF01";
        PhotoFile photo = new PhotoFile();
        photo.path = "/sdcard/DCIM/Camera/a.jpg";
        frame.photoFiles.add(photo);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, PhotoFrameMakeProductActivity.class).putExtra("PhotoFrame", frame)
                .putExtra("Url_List", new ArrayList<String>()).putExtra("File_Path", new ArrayList<String>());
        PhotoFrameMakeProductActivity activity = Robolectric.buildActivity(PhotoFrameMakeProductActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(context);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(13, row.productType);
        PhotoFrame stored = store.loadPhotoFrame(row.itemId);
        assertEquals("LF01", stored.itemCode);
        assertEquals("/sdcard/DCIM/Camera/a.jpg", ((PhotoFile) stored.photoFiles.get(0)).getPath());
        store.close();
    }
}
