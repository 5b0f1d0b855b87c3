/*
 * Tests the photo picker for ID, polaroid and square products against a fake media provider
 * holding two photos. Picks go into the static SelectionStore.selected list and photos into
 * PhotoRepository.photos; both outlive a test, so each run clears them first. The grid lists a
 * date header before its photos, so photo positions start at 1. Confirming with base_btn sets
 * RESULT_OK and finishes. The Instagram test signs in through GridTaps, hands each started
 * activity's result back to the picker by hand, and waits until the picker has fetched the photo
 * and returned it as "SelFile".
 */
package fenralix.app.photoprint.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import com.nostra13.universalimageloader.core.ImageLoader;

import fenralix.app.R;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;
import fenralix.app.photoprint.PrintProductJobs;
import fenralix.app.general.GridTaps;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import app.model.PhotoGroup;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ID / polaroid / square photo picker (as the polaroid chooser starts it): lists the photos, select all or photo taps,
 * confirm returns OK;
 * asked for one, an Instagram photo tap opens it large, picked, and comes back as the fetched photo.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMainActivityTest {

    /** The picker asked for two photos, listing the phone's two. */
    private static SelectMainActivity twoAsked() {
        // Registers the fake gallery under the "media" authority, so the picker's media queries
        // read its two photos.
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        // Grants the media read permission up front, so the picker can query the provider during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Both lists are static and shared between tests, so leftovers from an earlier test would
        // change the counts below.
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        // IMG_COUNT 2 matches the two photos in the fake gallery, so picking everything exactly
        // fills the request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMainActivity.class)
                .putExtra("IMG_COUNT", 2).putExtra("CHANGE_PHOTO", false)
                .putExtra("MIN_WIDTH", 400).putExtra("MIN_HEIGHT", 350).putExtra("TYPE_PRODUCT", 2);
        SelectMainActivity activity = Robolectric.buildActivity(SelectMainActivity.class, intent).setup().get();
        // The photos load after setup; 100 ms of looper time lets them reach the adapter before it
        // is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoAdapter.getItemCount()); // one date header and the two photos
        GridTaps.assertPickerFits(activity, activity.photoRecycler, activity.findViewById(R.id.base_btn)); // the grid with the height left, the next button
        GridTaps.assertFoldersOpenAndClose(activity, activity.titleText, activity.cardContainer, activity.photoRecycler, activity.findViewById(R.id.select_instagram_btn));
        return activity;
    }

    @Test
    public void listsThePhotosAndConfirmReturnsTheChosenCount() {
        SelectMainActivity activity = twoAsked();
        // select_btn picks every listed photo, and idling lets the picks reach SelectionStore.
        activity.findViewById(R.id.select_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both photos are picked, equal to IMG_COUNT.
        assertEquals(2, SelectionStore.selected.size());
        activity.findViewById(R.id.base_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Confirming both returns the result and finishes the picker.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoPhotosPickedByTapsAreCountedAndConfirmed() throws Exception {
        SelectMainActivity activity = twoAsked();
        GridTaps.pickByTaps(activity.photoRecycler, 2); // the date header and the photos tapped (RecyclerTouchListener mode 19)
        // The counter reads picked / asked, here 2 of 2.
        assertEquals("2장 / 2장", ((TextView) activity.findViewById(R.id.tv_select)).getText().toString());
        activity.findViewById(R.id.base_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anInstagramPhotoTapOpensItLargeAndComesBackPicked() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // AsyncTasks run on the calling thread, so the sign-in and the media fetch complete inside
        // the calls that start them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The static group kept at index 4 is emptied, both photos and count, so only this
        // sign-in's photos are listed.
        PhotoGroup instagram = (PhotoGroup) SelectionStore.groups.elementAt(4);
        instagram.photos.clear();
        instagram.count = 0;
        SelectionStore.selected.clear();
        app.content.PathConstants.makeDirs(); // as home makes them at the start
        // Clearing the session preferences means the picker starts with no sign-in carried over
        // from another test.
        RuntimeEnvironment.getApplication().getSharedPreferences(session.SessionHolder.PREFS_NAME, 0).edit().clear().commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMainActivity.class)
                .putExtra("IMG_COUNT", 1).putExtra("CHANGE_PHOTO", false)
                .putExtra("MIN_WIDTH", 200).putExtra("MIN_HEIGHT", 200).putExtra("TYPE_PRODUCT", 2);
        SelectMainActivity picker = Robolectric.buildActivity(SelectMainActivity.class, intent).setup().get();
        picker.findViewById(R.id.select_instagram_btn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        InstagramLoginActivity login = GridTaps.signInToInstagram(asked.intent, "ig-code-1#_");
        // Robolectric does not pass results between activities it builds, so the login's result is
        // handed to the picker directly.
        picker.onActivityResult(asked.requestCode, Activity.RESULT_OK, shadowOf(login).getResultIntent());

        // Position 1 sits just after the date header; the URI ImageLoader is loading for its
        // thumbnail shows which media item the cell holds.
        ImageView thumb = GridTaps.cell(picker.photoRecycler, 1).findViewById(R.id.gallery_thumb);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(thumb).startsWith("https://graph.instagram.example/media/2.jpg"));
        GridTaps.tap(picker.photoRecycler, 1, () -> true); // the account's second photo
        ShadowActivity.IntentForResult zoom = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ImageZoomViewerAiroActivity.class.getName(), zoom.intent.getComponent().getClassName());
        ImageZoomViewerAiroActivity viewer = Robolectric.buildActivity(ImageZoomViewerAiroActivity.class, zoom.intent).setup().get();
        // The viewer opens with the tapped photo already picked, so its button offers to cancel
        // the pick.
        assertEquals("선택취소", ((Button) viewer.gallery.getSelectedView().findViewById(R.id.btn_check_change)).getText().toString());
        // Back closes the viewer and keeps the pick; its result code and intent are then forwarded
        // to the picker.
        viewer.onBackPressed();
        picker.onActivityResult(zoom.requestCode, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        PrintProductJobs.waitFor(() -> shadowOf(picker).getResultIntent() != null); // the photo is fetched first
        PhotoFile picked = (PhotoFile) shadowOf(picker).getResultIntent().getSerializableExtra("SelFile");
        // The fetched file is named from the media item and holds bytes on disk, not just a path.
        assertTrue(picked.path, picked.path.endsWith("media_2.jpg"));
        assertTrue(new File(picked.path).length() > 0);
    }
}
