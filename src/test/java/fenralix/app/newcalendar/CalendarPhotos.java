/*
 * Serves as a fake media provider backed by real JPEG files, and sets up the calendars' shared
 * test state. setUp writes count identical 1200x1600 JPEGs to DCIM/Camera, registers this class
 * under the "media" authority, grants the read permissions and fetches the start information
 * through LogoActivity. query returns one row per written file, all with the same datetaken, so
 * the photos fall into one folder and one day. The reported width and height are 3000x4000 except
 * for the first row, whose size comes from firstWidth and firstHeight.
 */
package fenralix.app.newcalendar;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fenralix.app.LogoActivity;
import fenralix.app.photoprint.PhotoRepository;

/** Test support for the calendars: a phone gallery of real JPEGs (one folder, one day) and the start information's prices. */
public final class CalendarPhotos extends ContentProvider {

    /**
     * Static so that query, run on the provider instance the framework creates, sees the files
     * setUp wrote; until setUp runs it is empty and query returns no rows.
     */
    static File[] files = new File[0];
    /** The size the gallery gives its first photo (the others are 3000x4000). */
    public static int firstWidth = 3000, firstHeight = 4000;

    /** Puts count photos (1200x1600) in DCIM/Camera, lists them in the gallery, grants the read permission and fetches the prices. */
    public static void setUp(int count) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        files = new File[count];
        BufferedImage image = new BufferedImage(1200, 1600, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < count; i++) {
            files[i] = new File(dir, "cal" + i + ".jpg");
            // The same image goes into every file, so all files have equal content and length.
            ImageIO.write(image, "jpg", files[i]);
        }
        // Cleared so photos loaded by an earlier test are not kept beside these.
        PhotoRepository.photos.clear();
        Robolectric.setupContentProvider(CalendarPhotos.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_EXTERNAL_STORAGE");
        // Only get() is called, so the activity's lifecycle never runs; fetchAppStartInformation
        // is invoked directly for the prices.
        Robolectric.buildActivity(LogoActivity.class).get().fetchAppStartInformation();
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
        // Projection, selection and sort arguments are ignored; every query gets all columns and
        // all rows in file order.
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
        for (int i = 0; i < files.length; i++) {
            // Ids start at 100 and follow the file index; the row's _data is the real file path,
            // so readers can open the written JPEG.
            c.addRow(new Object[]{100L + i, files[i].getPath(), files[i].length(), 1700000000000L, "image/jpeg", i == 0 ? firstWidth : 3000, i == 0 ? firstHeight : 4000});
        }
        return c;
    }
    /**
     * The remaining provider operations do nothing and return null or 0.
     */
    @Override public String getType(Uri u) { return null; }
    @Override public Uri insert(Uri u, ContentValues v) { return null; }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
