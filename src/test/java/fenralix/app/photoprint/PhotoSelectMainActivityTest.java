package fenralix.app.photoprint;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import app.model.PrintItem;
import java.time.Duration;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenralix.app.R;

/** Photo print picker (home bridge photo_make_4x6): lists the device photos, select all, next opens the print settings. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectMainActivityTest {

    /** The device gallery: two JPEGs (3000 x 4000 unless a test sets other sides) in DCIM/Camera. */
    public static class Gallery extends ContentProvider {
        public static int width = 3000, height = 4000;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selected.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectMainActivity.class)
                .putExtra("PRINT_SIZE", 3).putExtra("PRINT_INFO", new PrintItem());
        PhotoSelectMainActivity activity = Robolectric.buildActivity(PhotoSelectMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, activity.photoAdapter.getItemCount()); // one date header and the two photos

        activity.findViewById(R.id.autoAiroButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SelectionStore.selected.size());
        activity.findViewById(R.id.startInstantProofButton).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrintSettingActivity.class.getName(), next.getComponent().getClassName());
        PrintItem info = (PrintItem) next.getSerializableExtra("PRINT_INFO");
        assertEquals(2, info.itemList.size());
        assertEquals(3, info.itemList.get(0).printSize);
    }
}
