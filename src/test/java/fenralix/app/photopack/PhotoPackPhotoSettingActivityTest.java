package fenralix.app.photopack;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PackTheme;
import app.model.PhotoPackInfo;
import app.model.PrintItem;
import app.model.SelectedItem;
import fenralix.app.R;
import fenralix.app.photoprint.PhotoItem;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.id.PhotoFile;
import model.SelectionStore;

/**
 * Photo pack edit screen (after the picker): it takes the picked photos, and "save" stores the pack with them in the cart.
 * Only created, not shown: Robolectric's gallery tells its listener of every setSelection, which showPage answers with another.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPackPhotoSettingActivityTest {

    @Test
    public void saveStoresThePickedPhotosInTheCart() {
        Context context = RuntimeEnvironment.getApplication();
        PhotoRepository.photos.clear();
        for (int i = 1; i <= 2; i++) {
            PhotoItem photo = new PhotoItem();
            photo.id = i;
            photo.path = "/sdcard/DCIM/Camera/" + i + ".jpg";
            PhotoRepository.photos.add(photo);
            SelectedItem picked = new SelectedItem(); // as PhotoPackSelectImageActivity leaves the selection
            picked.imgPath = (long) i;
            SelectionStore.selectedItems.add(picked);
        }
        PackTheme theme = new PackTheme();
        theme.themeName = "봄";
        theme.sizeCode = "54x86";
        theme.slotCount = 2;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(context, PhotoPackPhotoSettingActivity.class).putExtra("SEL_THEME", theme)
                .putExtra("SEL_CONFIG", new CartClickListener()).putExtra("SEL_SIZE", "3x5");
        PhotoPackPhotoSettingActivity activity = Robolectric.buildActivity(PhotoPackPhotoSettingActivity.class, intent).create().get();
        activity.findViewById(R.id.save).performClick();

        CartStore store = new CartStore(context);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(7, row.productType);
        PhotoPackInfo pack = store.loadPhotoPack(row.itemId);
        assertEquals("봄", pack.title);
        assertEquals("/sdcard/DCIM/Camera/2.jpg", ((PhotoFile) pack.photoFiles.get(1)).getPath());
        store.close();
    }
}
