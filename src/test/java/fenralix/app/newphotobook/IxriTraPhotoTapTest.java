/*
 * Puts a book needing three photos, and three pages of one 100x100 frame each, into the picker's
 * static fields. It then launches the picker on the fake gallery. Tapping the date header at
 * position 0 must select both gallery photos and show the rim on the first photo cell.
 */
package fenralix.app.newphotobook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.callback.DicaBookLayout;

import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import java.time.Duration;
import java.util.Vector;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New photo book picker (adapter mode 14): the folder rows open all photos and a date header tap puts them in frames (marks). */
@RunWith(RobolectricTestRunner.class)
public class IxriTraPhotoTapTest {

    @Test
    public void folderRowsOpenAllPhotosAndAHeaderTapPicksThem() throws Exception {
        // Registers the test gallery as the "media" provider and grants the image read permission,
        // so the picker can load photos.
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Clears the static photo cache and selection left by earlier tests.
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        IxriTra book = new IxriTra();
        book.pageCount = 2; // the cover, the prologue and one spread
        book.requiredPhotos = 3;
        // `currentIxriTra` and `pageList` are static and read when the picker is created, so both
        // are set before it is built.
        IxriTraSelectImageActivity.currentIxriTra = book;
        IxriTraSelectImageActivity.pageList = new Vector();
        for (int i = 0; i < 3; i++) {
            IxriTraPage page = new IxriTraPage("", "", i == 0 ? 1 : 2);
            PageFrame frame = new PageFrame();
            frame.width = 100;
            frame.height = 100;
            page.frames.add(frame);
            IxriTraSelectImageActivity.pageList.add(page);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IxriTraSelectImageActivity.class).putExtra("Product_Name", "ixritra").putExtra("Layout", new DicaBookLayout());
        IxriTraSelectImageActivity activity = Robolectric.buildActivity(IxriTraSelectImageActivity.class, intent).setup().get();
        // The 100 ms idle lets queued loading fill the adapter before its items are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoRecyclerView.getAdapter().getItemCount()); // one date header and the two photos

        // The target is two selections, everything the gallery holds, even though the book asks
        // for three.
        GridTaps.tap(activity.photoRecyclerView, 0, () -> SelectionStore.selectedItems.size() == 2);
        assertEquals(2, SelectionStore.selectedItems.size());
        assertEquals(View.VISIBLE, GridTaps.cell(activity.photoRecyclerView, 1).findViewById(R.id.gallery_overlay_rim).getVisibility());
    }
}
