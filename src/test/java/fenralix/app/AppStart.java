/*
 * Walks the app from launch to home screen by screen. It builds the launcher activity, lets each
 * screen run until it starts the next one, and builds that next activity from the started intent.
 * Each screen and each popup it closes is printed with its visible texts and saved as a PNG. The
 * walk stops at MainHomeActivity, when no further screen starts, or after 10 screens.
 */
package fenralix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the app as a device does, with the replacement shop server answering (started by
 * TestMainApplication). It grants the runtime permissions a user grants, starts the launcher activity (or, with
 * -Dstart.link=URI, opens that link as a tapped link does), answers the notice popup, follows each screen the app starts
 * until home, and prints each screen's class and visible texts, with a PNG of each under target/start/.
 * Run: mvn -B -q test -Dtest=AppStart (its name matches no pattern of the suite, so mvn test does not run it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Counts shown screens and popups across all show calls; it numbers the printed headings and
     * the PNG files.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest requests, so no permission prompt stops the walk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        String link = System.getProperty("start.link", "");
        // With no start.link, a launcher intent is used; otherwise a VIEW intent carries the given
        // URI.
        Intent intent = link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Either intent is pointed at LogoActivity, so the walk always starts from that screen.
        intent.setClassName(RuntimeEnvironment.getApplication(), LogoActivity.class.getName());
        Activity activity = Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
        // At most 10 screens are followed, so a loop of screens cannot run forever.
        for (int step = 0; step < 10 && activity != null; step++) {
            Intent next = follow(activity);
            show(activity);
            // The current screen is printed before the walk stops, so the home screen is shown
            // too.
            if (activity instanceof MainHomeActivity || next == null) {
                break;
            }
            // The next screen's class is found from the intent's component name and built with
            // that same intent.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    /** Lets the screen work (its threads and its main-thread steps) until it starts another or 20 s have passed. */
    private Intent follow(Activity activity) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Each round advances the main looper 100 ms and then sleeps 100 ms, so both
            // main-thread work and real background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A popup is handled if it belongs to this screen, or if any popup is showing while on
            // LogoActivity.
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity
                    || dialog != null && dialog.isShowing() && activity instanceof LogoActivity) {
                show(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + " popup");
                View close = dialog.findViewById(R.id.iv_cancel); // the notice popup's close strip
                if (close != null) {
                    // Clicking close runs the popup's own close handling; a popup without that
                    // view is just dismissed.
                    close.performClick();
                } else {
                    dialog.dismiss();
                }
            }
            // Taking the started intent removes it from the shadow's queue, so it is seen only
            // once; an intent without a component is skipped.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // The home screen starts nothing further, so after 21 rounds (about 4 s) the walk ends
            // there.
            if (activity instanceof MainHomeActivity && i > 20) {
                return null;
            }
            Thread.sleep(100);
        }
        // After 200 rounds with nothing started, null ends the walk.
        return null;
    }

    private void show(Activity activity) throws Exception {
        show(activity.getWindow().getDecorView(), activity.getClass().getName());
    }

    private void show(View root, String title) throws Exception {
        // Incremented before printing, so numbering starts at 1.
        screen++;
        System.out.println("== " + screen + ". " + title);
        print(root);
        // A view that was never laid out has no size; its texts are printed but no PNG is written.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Saved under build.dir, or "target" when that property is unset.
            File dir = new File(System.getProperty("build.dir", "target"), "start");
            dir.mkdirs();
            // Example: screen 3 titled "fenralix.app.LogoActivity" is saved as
            // "03-fenralix_app_LogoActivity.png".
            File png = new File(dir, String.format("%02d-%s.png", screen, title.replaceAll("[^A-Za-z0-9]+", "_")));
            // try-with-resources closes the file even when compress throws.
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   (" + png + ")");
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts print as well; line breaks
        // become spaces so each text fits on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
