/*
 * Test support for the goods flows: a signed-in home screen, the intent that a bridge click
 * starts, media providers serving fake or real photos, ordering and uploading the first cart row,
 * and whether the make screen's slots are seen. Every wait goes through waitFor, which alternates
 * 20 ms sleeps with 60 ms idle runs of the main looper, so that answers background work posts to
 * the looper get handled. upload() checks the server's basket against the finished upload dialog;
 * its long assertion message gathers the basket's stages, the retry count, the task status, the
 * dialog's errors and the server's errors, so a failure shows where the flow stopped.
 */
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
        // A condition that is never true turns this into a fixed wait: 2 rounds, about 40 ms of
        // sleep and 120 ms of looper time, so the home screen's start work runs before login is
        // set.
        waitFor(() -> false, 2);
        ImageUtils.setLoginStatus(home, true);
        home.getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", "kim").commit();
        return home;
    }

    /** The screen the home page's bridge opens for a product code (signed in), as the page's tap sends it. */
    public static Intent click(String code) {
        MainHomeActivity home = home();
        // The bridge call starts the product's screen, possibly only after the server answers, so
        // next() waits for it.
        home.getJsBridge().getClickData(code);
        return next(home);
    }

    /** The next screen an activity started, waiting for its tasks (the server's answers) to end. */
    public static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda stores it in the
        // array as it checks; the wait is up to 200 rounds, and null is returned if nothing was
        // started.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 200);
        return next[0];
    }

    /** Starts the screen an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The screen class is taken from the intent's component name; an unknown class becomes
            // an IllegalStateException.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The start information the splash asks (prices, case lists), as a start stores it. */
    public static void startInformation() {
        // The activity is only created, never set up, and fetchAppStartInformation is called
        // directly.
        Robolectric.buildActivity(LogoActivity.class).get().fetchAppStartInformation();
    }

    /** The phone's photos: two camera pictures of one day, readable by the pickers. */
    public static void gallery() {
        gallery(PhotoSelectMainActivityTest.Gallery.class);
    }

    /** The phone's photos as a provider of the media store serves them, the app's lists empty as a new process has them. */
    public static void gallery(Class<? extends ContentProvider> photos) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(photos, "media");
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        // Unlike FrameFlow.loadGallery, SelectionStore is left as it is.
        PhotoRepository.folders.clear();
    }

    /** Four camera pictures of one day. */
    public static class FourPhotos extends PhotoSelectMainActivityTest.Gallery {
        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
            for (long i = 1; i <= 4; i++) {
                // Each row has a path in the camera folder, a size of 1000, one shared datetaken
                // value and a JPEG type; width and height come from the Gallery superclass.
                c.addRow(new Object[]{i, "/sdcard/DCIM/Camera/" + i + ".jpg", 1000L, 1700000000000L, "image/jpeg", width, height});
            }
            return c;
        }
    }

    /**
     * The cart a make screen opened (signed in), its first row ordered and uploaded as UploadJobTest orders it: the
     * completion message is shown, and the basket the server recorded for the row is returned.
     */
    public static shopserver.Shop.Basket upload(Intent cart) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ImageUtils.setLoginStatus(app, true);
        app.getSharedPreferences("fenralix_photo", 0).edit().putString("autologin_userid", "kim").commit();
        // Built from the given intent, so the cart opens as the make screen left it.
        CartActivity screen = Robolectric.buildActivity(CartActivity.class, cart).setup().get();
        waitFor(() -> screen.cartList.findViewHolderForAdapterPosition(0) != null);
        app.upload.UploadDialog upload = UploadJobTest.orderFirstRow(screen);
        // The ordered item's nameLine1 is the basket number used to look the basket up on the
        // server.
        String basketNo = ((app.model.PrintItem) upload.order.items.get(0)).nameLine1;
        shopserver.Shop.Basket basket = shopserver.Shop.basket(basketNo);
        // The shown state text must be the completion message; the failure text lists everything
        // that reveals how far the upload got.
        org.junit.Assert.assertEquals((basket == null ? "no basket" : basket.stages) + " " + upload.retryCount + upload.uploadTask.getStatus() + upload.errorTitle + upload.errorMessage + " " + shopserver.Shop.errorsOf(basket == null ? "" : basketNo).stream()
                .map(e -> e.mode + ": " + e.message).collect(java.util.stream.Collectors.toList()), "업로드가 완료 되었습니다.",
                ((android.widget.TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        // Once the upload is complete, the server must have marked the basket recorded.
        org.junit.Assert.assertTrue(basket.recorded);
        int priced = ((app.model.PrintItem) upload.order.items.get(0)).flags;
        // A row without a stored price (flags 0) skips the check; a row with flags 12000 needs
        // basket.price 12000.
        if (priced > 0) {
            org.junit.Assert.assertEquals("the uploaded basket is priced as the cart row was", priced, basket.price);
        }
        return basket;
    }

    /**
     * A make screen (activity_goods_make) laid out at the phone's size: the first of its count slots and its cart button
     * that a user does not see whole, or null when all are seen.
     */
    public static String slotsOffScreen(Activity make, int count) {
        // Lays the window out at phone size so view positions can be measured.
        fenralix.app.general.GridTaps.layOut(make);
        android.view.ViewGroup rows = make.findViewById(R.id.goods_slots);
        java.util.List<android.view.View> seen = new java.util.ArrayList<>();
        // Collects every child of every row in goods_slots, then adds the cart button last.
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int j = 0; j < ((android.view.ViewGroup) rows.getChildAt(i)).getChildCount(); j++) {
                seen.add(((android.view.ViewGroup) rows.getChildAt(i)).getChildAt(j));
            }
        }
        seen.add(make.findViewById(R.id.goods_cart));
        // With count 4 but only three slot views, seen has 4 entries and the result is "3 slots";
        // with the right number, offScreen names the first view not fully seen, or gives null.
        return seen.size() != count + 1 ? (seen.size() - 1) + " slots" : fenralix.app.general.GridTaps.offScreen(seen.toArray(new android.view.View[0]));
    }

    /** The phone's photos as files the upload can read: count camera pictures of one day, small grey JPEGs. */
    public static class RealPhotos extends PhotoSelectMainActivityTest.Gallery {
        /**
         * Two photos unless a subclass overrides count.
         */
        protected int count() {
            return 2;
        }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
            for (long i = 1; i <= count(); i++) {
                java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "camera_" + i + ".jpg");
                // Each file is written once into the app's files directory and reused by later
                // queries.
                if (!photo.exists()) {
                    // A 300 × 400 grey bitmap saved as a JPEG at quality 90 gives the upload a
                    // real, decodable file.
                    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(300, 400, android.graphics.Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(android.graphics.Color.GRAY);
                    try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (java.io.IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                // The row points at the real file and gives its true length as the size.
                c.addRow(new Object[]{i, photo.getPath(), photo.length(), 1700000000000L, "image/jpeg", width, height});
            }
            return c;
        }
    }

    /** Lets the main looper and the background tasks run until done (at most about 8 s). */
    public static void waitFor(BooleanSupplier done) {
        // 100 rounds make up to 2 s of sleep and 6 s of looper time, about 8 s in all.
        waitFor(done, 100);
    }

    private static void waitFor(BooleanSupplier done, int rounds) {
        try {
            // The condition is checked before each round, so a true condition returns at once; on
            // timeout the method returns quietly and the caller's assertions must catch it.
            for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            }
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so callers need not declare
            // InterruptedException.
            throw new IllegalStateException(e);
        }
    }
}
