/*
 * Tests the photo print picker, served by the Gallery provider registered under the media
 * authority. The first test lists two photos, checks the layout, selects all and follows next to
 * the print settings with the chosen size. The second test clears the Instagram group and stored
 * session. It signs in through InstagramLoginActivity and hands the result back to the picker,
 * then taps a listed photo and follows next. Gallery's sides are static and changed by
 * PhotoSelectRulesTest, which restores them after each test.
 */
package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import android.app.Activity;
import android.widget.TextView;

import app.model.PhotoGroup;
import app.model.PrintItem;
import fenralix.app.general.GridTaps;
import fenralix.app.instagram.InstagramLoginActivity;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fenralix.app.R;

/**
 * Photo print picker (home bridge photo_make_4x6): lists the device photos, select all, next opens the print settings;
 * Instagram signs in and lists the account's photos, a tap picks one and next opens the print settings.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectMainActivityTest {

    /** The device gallery: two JPEGs (3000 x 4000 unless a test sets other sides) in DCIM/Camera. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so other tests can set smaller sides before a picker queries. They must be reset
         * afterwards, or later tests see those sides.
         */
        public static int width = 3000, height = 4000;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
            // Both rows share one datetaken, so the grid shows a single date header above the two
            // photos.
            c.addRow(new Object[]{1L, "/sdcard/DCIM/Camera/a.jpg", 1000L, 1700000000000L, "image/jpeg", width, height});
            c.addRow(new Object[]{2L, "/sdcard/DCIM/Camera/b.jpg", 1000L, 1700000000000L, "image/jpeg", width, height});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsThePhotosAndNextOpensPrintSettingsWithThem() {
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Without this permission the picker cannot read the media provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectMainActivity.class)
                .putExtra("PRINT_SIZE", 3).putExtra("PRINT_INFO", new PrintItem());
        // setup() takes the activity through create, start, resume and visible, so its views and
        // adapter exist.
        PhotoSelectMainActivity activity = Robolectric.buildActivity(PhotoSelectMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoAdapter.getItemCount()); // one date header and the two photos
        GridTaps.assertPickerFits(activity, activity.photoList, activity.findViewById(R.id.startInstantProofButton)); // the grid with the height left, 인화하기
        GridTaps.assertFoldersOpenAndClose(activity, activity.titleView, activity.albumContainer, activity.photoList, activity.findViewById(R.id.instagramLayout));

        activity.findViewById(R.id.autoAiroButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SelectionStore.selected.size());
        activity.findViewById(R.id.startInstantProofButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintSettingActivity.class.getName(), next.getComponent().getClassName());
        PrintItem info = (PrintItem) next.getSerializableExtra("PRINT_INFO");
        // One item per selected photo, each carrying the PRINT_SIZE passed in (3).
        assertEquals(2, info.itemList.size());
        assertEquals(3, info.itemList.get(0).printSize);
    }

    @Test
    public void instagramSignsInAndListsTheAccountsPhotos() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Runs AsyncTasks inline, so sign-in and the account's photo fetch finish within the calls
        // that start them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Group 4 is the Instagram group, the same category the picker switches to after sign-in.
        // It is emptied so only this sign-in's photos are counted.
        PhotoGroup instagram = (PhotoGroup) SelectionStore.groups.elementAt(4);
        instagram.photos.clear();
        instagram.count = 0;
        // Clearing the session preferences makes the picker ask for sign-in instead of using a
        // stored session.
        RuntimeEnvironment.getApplication().getSharedPreferences(session.SessionHolder.PREFS_NAME, 0).edit().clear().commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectMainActivity.class)
                .putExtra("PRINT_SIZE", 3).putExtra("PRINT_INFO", new PrintItem());
        PhotoSelectMainActivity picker = Robolectric.buildActivity(PhotoSelectMainActivity.class, intent).setup().get();
        picker.findViewById(R.id.instagramLayout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(InstagramLoginActivity.class.getName(), asked.intent.getComponent().getClassName());

        InstagramLoginActivity login = GridTaps.signInToInstagram(asked.intent, "ig-code-1#_");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Passed straight to onActivityResult with the login's request code and result intent, as
        // the system would deliver it.
        picker.onActivityResult(asked.requestCode, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals(4, picker.category);
        assertEquals(3, instagram.photos.size());
        assertEquals("https://graph.instagram.example/media/1.jpg", instagram.photos.get(0).url);
        assertEquals(1350, instagram.photos.get(0).width);
        // Three items for three photos: the Instagram list has no date headers.
        assertEquals(3, picker.photoAdapter.getItemCount());

        GridTaps.tap(picker.photoList, 0, () -> SelectionStore.selected.size() == 1); // an Instagram photo (no date headers)
        assertTrue(((TextView) picker.findViewById(R.id.txtTotalPhotoCount)).getText().toString().startsWith("1장"));
        // Cleared so PrintProductJobs.next finds the print settings, not the sign-in intent still
        // queued.
        shadowOf(picker).clearNextStartedActivities(); // the sign-in asked above
        picker.findViewById(R.id.startInstantProofButton).performClick(); // its file fetched, the print settings open
        assertEquals(PrintSettingActivity.class.getName(), PrintProductJobs.next(picker).getComponent().getClassName());
    }
}
