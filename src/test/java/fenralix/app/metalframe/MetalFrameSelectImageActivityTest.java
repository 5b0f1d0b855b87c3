/*
 * Builds the metal frame picker for a one-slot design over the fake gallery, then checks the
 * layout, the folder panel and what happens on "done" with nothing chosen. The read permission is
 * granted before setup because the activity reads the gallery while it is being created. The main
 * looper is idled and then run on for 100 ms so posted loads land before the layout checks. The
 * sort_button_panel view serves as the next button, and pressing it without a photo must show a
 * MessageDialog2.
 */
package fenralix.app.metalframe;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.core.app.ApplicationProvider;
import app.upload.MessageDialog2;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.dicabook.DesignInfo;
import model.PhotoBookInfo;
import model.ShapeItem;

/** Metal frame photo picker: it opens for a one-slot design, loads the phone's folders, and refuses "done" until a photo is chosen. */
@RunWith(RobolectricTestRunner.class)
public class MetalFrameSelectImageActivityTest {

    @Test
    public void pickerOpensAndAsksForThePhotoOnDone() {
        Robolectric.setupContentProvider(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class, "media");
        // Granted before the activity is built, since the gallery is read during setup and would
        // otherwise be refused.
        org.robolectric.Shadows.shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoBookInfo info = new PhotoBookInfo();
        info.width = 200;
        info.height = 300;
        ShapeItem slot = new ShapeItem();
        slot.width = 100;
        slot.height = 150;
        info.slots.add(slot);
        DesignInfo design = new DesignInfo();
        design.size = "8x10";
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MetalFrameSelectImageActivity.class);
        intent.putExtra("PhotoInfo", info);
        intent.putExtra("DesignInfo", design);
        MetalFrameSelectImageActivity activity = Robolectric.buildActivity(MetalFrameSelectImageActivity.class, intent).setup().get();
        // idleMainLooper runs only what is already queued; the idleFor call that follows also runs
        // tasks posted with a delay of up to 100 ms.
        ShadowLooper.idleMainLooper();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The same view is passed to assertPickerFits as the button, so the grid is checked
        // against the space this panel leaves.
        GridTaps.assertPickerFits(activity, activity.photoRecyclerView, activity.findViewById(R.id.sort_button_panel)); // the grid with the height left, the next button
        GridTaps.assertFoldersOpenAndClose(activity, activity.titleView, activity.folderListLayout, activity.photoRecyclerView, activity.findViewById(R.id.btn_source_instagram));
        // No photo has been picked yet, so this click should produce the message dialog checked
        // below rather than start the next screen.
        activity.findViewById(R.id.sort_button_panel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog2);
        assertTrue(dialog.isShowing());
    }
}
