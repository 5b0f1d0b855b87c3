/*
 * Puts a two-photo book with two one-frame pages into the picker's static fields and opens the
 * picker for "book_make_hard_8x8" on the fake gallery. It checks that the grid and the edit button
 * fit the screen and that the folder list opens and closes. It then presses edit with nothing
 * picked, which must show a `ConfirmDialog` instead of starting the editor.
 */
package fenralix.app.newphotobook;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.core.app.ApplicationProvider;
import app.callback.DicaBookLayout;
import app.upload.ConfirmDialog;
import fenralix.app.R;
import fenralix.app.general.GridTaps;

/** New photo book picker: it opens on the book's cover pages and asks before going on to the editor with photos missing. */
@RunWith(RobolectricTestRunner.class)
public class IxriTraSelectImageActivityTest {

    @Test
    public void pickerOpensAndConfirmsEditWithPhotosMissing() {
        // Registers the test gallery as the "media" provider and grants image read permission
        // before the picker queries it.
        Robolectric.setupContentProvider(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class, "media");
        org.robolectric.Shadows.shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        IxriTra book = new IxriTra();
        book.requiredPhotos = 2;
        // The picker reads these static fields when it is created, so they are filled first.
        IxriTraSelectImageActivity.currentIxriTra = book;
        IxriTraSelectImageActivity.pageList = new Vector();
        for (int i = 0; i < 2; i++) {
            IxriTraPage page = new IxriTraPage("layout", "bg", 2);
            PageFrame frame = new PageFrame();
            frame.width = 300;
            frame.height = 300;
            page.frames.add(frame);
            IxriTraSelectImageActivity.pageList.add(page);
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), IxriTraSelectImageActivity.class);
        intent.putExtra("Product_Name", "book_make_hard_8x8");
        intent.putExtra("Layout", new DicaBookLayout());
        IxriTraSelectImageActivity activity = Robolectric.buildActivity(IxriTraSelectImageActivity.class, intent).setup().get();
        // `idleMainLooper` runs what is due now, and the extra 100 ms also runs delayed posts
        // before the layout is checked.
        ShadowLooper.idleMainLooper();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        GridTaps.assertPickerFits(activity, activity.photoRecyclerView, activity.findViewById(R.id.btn_goEdit)); // the grid with the height left, 편집
        GridTaps.assertFoldersOpenAndClose(activity, activity.findViewById(R.id.all_dropDown), activity.folderContainer, activity.photoRecyclerView, activity.findViewById(R.id.insta_title));
        // No photo has been picked, so both frames are still empty when edit is pressed.
        activity.findViewById(R.id.btn_goEdit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
    }
}
