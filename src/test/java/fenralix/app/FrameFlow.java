/*
 * Shared helpers for the frame tests. They install a media provider and reset the app's static
 * photo and selection lists, start activities and run the main looper, and wait for work on other
 * threads by alternating idle runs with short sleeps. openFromHome combines these: a fresh
 * gallery, the home screen, AsyncTasks run inline, then a product code handed to the page bridge.
 * Callers read the results through the next started intent, the latest dialog or the newest cart
 * row.
 */
package fenralix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.AlertDialog;
import app.ixritra.db.CartStore;
import app.model.PrintItem;

import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import model.SelectionStore;

/** Steps the frame tests share: the phone's two photos, screens started as the app starts them, and waits for work on other threads. */
public final class FrameFlow {

    /**
     * Private constructor: only the static helpers are used.
     */
    private FrameFlow() {
    }

    /** The gallery of two photos (PhotoSelectMainActivityTest.Gallery) on the phone, the app's lists empty as a new process has them. */
    public static void loadGallery() {
        loadGallery(PhotoSelectMainActivityTest.Gallery.class);
    }

    /** The gallery as this provider serves it (GoodsSteps.RealPhotos: photos the upload can read). */
    public static void loadGallery(Class<? extends android.content.ContentProvider> photos) {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the "media" authority, so the app's media queries reach the given
        // provider.
        Robolectric.setupContentProvider(photos, "media");
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // These lists are static and survive between tests in one process; clearing them makes the
        // app read the new gallery.
        PhotoRepository.photos.clear();
        PhotoRepository.folders.clear();
        // Unlike GoodsSteps.gallery, this also clears the selected photos.
        SelectionStore.selected.clear();
    }

    /** Runs what the main thread has queued. */
    public static void idle() {
        // idleFor advances the looper clock by 100 ms, so delayed messages due within that time
        // run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the screen with the intent it was started with and lets its first work run. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen the activity starts, waiting for work on other threads (downloads) to post it. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 200 rounds of idle plus 25 ms of sleep, about 5 s of sleep alone, before failing.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The sleep gives other threads time to post their results to the main looper.
            Thread.sleep(25);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    /** Home, with the phone's two photos, after its bridge was given the product code; tasks then run at once. */
    public static MainHomeActivity openFromHome(String code) {
        return openFromHome(code, PhotoSelectMainActivityTest.Gallery.class);
    }

    /** Home, with the phone's photos as this provider serves them, after its bridge was given the product code. */
    public static MainHomeActivity openFromHome(String code, Class<? extends android.content.ContentProvider> photos) {
        loadGallery(photos);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Set after home is built but before the bridge call, so the tasks the bridge starts run
        // inline during that call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home.getJsBridge().getClickData(code);
        idle();
        return home;
    }

    /** Picks the item of the list dialog the screen shows (a design list). */
    public static void pick(int which) {
        // The latest dialog must be an AlertDialog; clickOnItem fires its item listener with the
        // given index.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
    }

    /** The newest cart row. */
    public static PrintItem lastCartRow() {
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        // Index 0 of loadCartItems(null) is the newest row; an empty cart makes get(0) throw.
        PrintItem row = store.loadCartItems(null).get(0);
        store.close();
        return row;
    }
}
