package fenralix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.content.ImageUtils;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;

/** Test support for the goods jobs (stickers, cases, cards, packs): the home bridge, the next screen, the phone's photos, waiting. */
public final class GoodsSteps {

    private GoodsSteps() {
    }

    /** The home screen, signed in. */
    public static MainHomeActivity home() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        waitFor(() -> false, 2);
        ImageUtils.setLoginStatus(home, true);
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", "kim").commit();
        return home;
    }

    /** The screen the home page's bridge opens for a product code (signed in), as the page's tap sends it. */
    public static Intent click(String code) {
        MainHomeActivity home = home();
        home.getJsBridge().getClickData(code);
        return next(home);
    }

    /** The next screen an activity started, waiting for its tasks (the server's answers) to end. */
    public static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 200);
        return next[0];
    }

    /** Starts the screen an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The start information the splash asks (prices, case lists), as a start stores it. */
    public static void startInformation() {
        Robolectric.buildActivity(LogoActivity.class).get().fetchAppStartInformation();
    }

    /** The phone's photos: two camera pictures of one day, readable by the pickers. */
    public static void gallery() {
        gallery(PhotoSelectMainActivityTest.Gallery.class);
    }

    /** The phone's photos as a provider of the media store serves them. */
    public static void gallery(Class<? extends ContentProvider> photos) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(photos, "media");
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        PhotoRepository.loadPhotos(app);
    }

    /** Four camera pictures of one day. */
    public static class FourPhotos extends PhotoSelectMainActivityTest.Gallery {
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
            for (long i = 1; i <= 4; i++) {
                c.addRow(new Object[]{i, "/sdcard/DCIM/Camera/" + i + ".jpg", 1000L, 1700000000000L, "image/jpeg", width, height});
            }
            return c;
        }
    }

    /** Lets the main looper and the background tasks run until done (at most about 8 s). */
    public static void waitFor(BooleanSupplier done) {
        waitFor(done, 100);
    }

    private static void waitFor(BooleanSupplier done, int rounds) {
        try {
            for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
