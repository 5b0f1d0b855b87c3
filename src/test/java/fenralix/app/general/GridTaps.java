/*
 * Helpers for Robolectric tests of the photo pickers. They lay a screen out at the phone's pixel
 * size, check that grids, rows and buttons lie whole within it, and feed real touch events to
 * RecyclerViews so the pickers' own touch listeners handle taps and long presses. Each tap first
 * idles past the double-tap timeout, lays the grid out with cell and sends DOWN and UP at the
 * cell's centre. It then runs the main looper until the picker's work is done. The pick helpers
 * read their counts from the static SelectionStore.selectedItems, which the calling tests clear
 * before a flow.
 */
package fenralix.app.general;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import app.photo.InstagramLoginDialog;
import fenralix.app.gallery.ImageZoomViewerAiroActivity;
import fenralix.app.instagram.InstagramLoginActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import model.SelectionStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test support for the picker grids: lay a grid out and tap its rows as a finger would. */
public final class GridTaps {

    /** The phone screen the tests run on (robolectric.properties: AppStart's qualifiers w360dp-h640dp-xhdpi), in px. */
    public static final int WIDTH = 720, HEIGHT = 1280;

    /** The grid row at position, after a layout pass. */
    public static View cell(RecyclerView list, int position) {
        // Measures and lays the list out at exactly 1080x1920 px so RecyclerView creates holders
        // for the rows that fit; for a row with no holder, findViewHolderForAdapterPosition
        // returns null and the itemView read throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen laid out at the phone's size (720x1280 px). */
    public static void layOut(Activity screen) {
        // Lays out the whole window from its decor view at 720x1280 px, so positions read
        // afterwards are window positions on the phone's screen.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    /** The views of these ids under root, after layOut: each on the phone's screen. */
    public static void assertOnScreen(View root, int... ids) {
        for (int id : ids) {
            // A view that is not whole on screen fails the assert with offScreen's description as
            // the message.
            org.junit.Assert.assertNull(offScreen(root.findViewById(id)));
        }
    }

    /**
     * The first of the views that a user of the laid-out screen does not see whole (hidden, empty or not wholly within
     * the window), named with where it lies; null when all are seen.
     */
    public static String offScreen(View... views) {
        for (View view : views) {
            // getLocationInWindow fills the view's top-left in window px; a view at y 1200 that is
            // 120 px high ends at 1320, past 1280, and counts as off screen.
            int[] at = new int[2];
            view.getLocationInWindow(at);
            if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || at[0] < 0 || at[1] < 0
                    || at[0] + view.getWidth() > WIDTH || at[1] + view.getHeight() > HEIGHT) {
                // The description uses the resource entry name when the view has an id, else its
                // toString; " hidden" is added when it or a parent is not shown.
                return (view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId()))
                        + (view.isShown() ? "" : " hidden") + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
            }
        }
        return null;
    }

    /**
     * The picker as it opens on the phone (layOut): its photo grid on the screen with the height left (over a third of
     * it, two rows of photos or more, a date header across its row) and each of the buttons whole on the screen.
     */
    public static void assertPickerFits(Activity picker, View grid, View... buttons) {
        // Lays out first, since sizes and positions are zero before a layout pass.
        layOut(picker);
        org.junit.Assert.assertNull(offScreen(grid));
        // With HEIGHT 1280 the integer third is 426, so the grid must be at least 427 px high.
        org.junit.Assert.assertTrue("the grid with the height left", grid.getHeight() > HEIGHT / 3);
        // Each laid-out row may be at most half the grid's height, so two rows fit; a grid that is
        // not a ViewGroup has no rows to check.
        for (int i = 0; grid instanceof ViewGroup && i < ((ViewGroup) grid).getChildCount(); i++) {
            View row = ((ViewGroup) grid).getChildAt(i);
            org.junit.Assert.assertTrue("two rows of photos", row.getHeight() <= grid.getHeight() / 2);
            // With a BaseHeaderAdapter, rows of view type 1 are taken as date headers and must be
            // wider than half the grid.
            if (grid instanceof RecyclerView && ((RecyclerView) grid).getAdapter() instanceof fenralix.app.gallery.BaseHeaderAdapter
                    && ((RecyclerView) grid).getChildViewHolder(row).getItemViewType() == 1) {
                org.junit.Assert.assertTrue("a date header across the row", row.getWidth() * 2 > grid.getWidth());
            }
        }
        org.junit.Assert.assertNull(offScreen(buttons));
    }

    /**
     * The title (or album button) opens the folder list: its first folder rows (and the source buttons given) show on
     * the screen; its first row (모든 사진) closes the list and brings the grid back on the screen.
     */
    public static void assertFoldersOpenAndClose(Activity screen, View title, ViewGroup folders, View grid, View... sources) {
        // Opens the folder list, then lays out so its rows have positions.
        title.performClick();
        layOut(screen);
        // Math.min checks row 1, the second folder, or row 0 when the list holds a single row.
        org.junit.Assert.assertNull(offScreen(folders.getChildAt(Math.min(1, folders.getChildCount() - 1))));
        org.junit.Assert.assertNull(offScreen(sources));
        // Row 0 is the all-photos entry; tapping it must hide the list and bring the grid back.
        folders.getChildAt(0).performClick();
        layOut(screen);
        org.junit.Assert.assertTrue("the folder list closed", !folders.isShown());
        org.junit.Assert.assertNull(offScreen(grid));
    }

    /** A text the code colours white (in part) stands on a dark bar: the nearest colour under it, its own or a parent's, is dark. */
    public static void assertOnDarkBar(View text) {
        // Walks up from the text to the nearest view whose background is a ColorDrawable; other
        // drawables are passed over.
        for (View view = text; ; view = (View) view.getParent()) {
            if (view.getBackground() instanceof android.graphics.drawable.ColorDrawable) {
                int bar = ((android.graphics.drawable.ColorDrawable) view.getBackground()).getColor();
                // Dark means red, green and blue sum to under 384, an average below 128 per
                // channel; for example 0x333333 gives 51 each, 153 in all.
                org.junit.Assert.assertTrue("a dark bar", android.graphics.Color.red(bar) + android.graphics.Color.green(bar) + android.graphics.Color.blue(bar) < 3 * 128);
                return;
            }
            // Fails once the parent is no longer a View, which happens at the top of the tree,
            // before the cast in the loop step could throw.
            org.junit.Assert.assertTrue("a bar under the text", view.getParent() instanceof View);
        }
    }

    /** The ids of the views a grid cell or list row holds. */
    public static Set<Integer> ids(View view) {
        // Collects ids depth first through all children; views with NO_ID add none, but their
        // children are still walked.
        Set<Integer> ids = new HashSet<>();
        if (view.getId() != View.NO_ID) ids.add(view.getId());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) ids.addAll(ids(((ViewGroup) view).getChildAt(i)));
        return ids;
    }

    /** A finger tap on the grid row at position (through the list's touch listeners), then the picker's work until done. */
    public static void tap(RecyclerView list, int position, BooleanSupplier done) throws InterruptedException {
        // Waits out the double-tap timeout first, so back-to-back taps are each read as a tap of
        // their own.
        apart();
        View cell = cell(list, position);
        // The centre is taken in the list's coordinates, which are the coordinates
        // dispatchTouchEvent on the list expects.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP 50 ms apart at one point make a plain tap, well short of a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Same polling as the tests: up to 100 rounds of a 20 ms sleep and 60 ms of main-looper
        // time until done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        // A final idle runs what is still queued, whether done held at once or never held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The photos of a picker's date (the header at row 0, its photos from row 1) picked by finger taps as a user picks
     * them, for a picker that asks for count of them: the header picks as many, a tap on each takes it out, single taps
     * pick them one by one (a photo more than asked is refused), and the last picked tapped once more is out and then
     * back. As many as asked are picked at the end, in the grid's order.
     */
    public static void pickByTaps(RecyclerView grid, int count) throws InterruptedException {
        // Each entry is a row and the pick count expected after tapping it; for count 4: header
        // (4), rows 1 to 4 taken out (3, 2, 1, 0), picked again (1, 2, 3, 4), row 5 refused (4),
        // row 4 out (3) and back (4).
        List<int[]> taps = new ArrayList<>(); // row, photos picked after its tap
        taps.add(new int[]{0, count});
        for (int row = 1; row <= count; row++) taps.add(new int[]{row, count - row});
        for (int row = 1; row <= count; row++) taps.add(new int[]{row, row});
        // The refused extra tap is tried only when the grid holds more rows than the header plus
        // count photos.
        if (grid.getAdapter().getItemCount() > count + 1) taps.add(new int[]{count + 1, count});
        taps.add(new int[]{count, count - 1});
        taps.add(new int[]{count, count});
        for (int[] tap : taps) {
            // Each tap waits until the picks reach the expected number; the assert reports the row
            // when they never do.
            tap(grid, tap[0], () -> SelectionStore.selectedItems.size() == tap[1]);
            assertEquals("picked after a tap on row " + tap[0], tap[1], SelectionStore.selectedItems.size());
        }
    }

    /** The first date's header (row 0) tapped twice as a user taps it: its photos are picked, then all taken out. */
    public static void headerTwice(RecyclerView grid) throws InterruptedException {
        // The first tap must leave some photos picked and the second must empty the picks; the
        // done check waits for each change.
        for (boolean picked : new boolean[]{true, false}) {
            tap(grid, 0, () -> SelectionStore.selectedItems.isEmpty() != picked);
            assertEquals("picked after a header tap", picked, !SelectionStore.selectedItems.isEmpty());
        }
    }

    /**
     * A one-photo product's photo (row 1) picked as a user picks it: a tap picks it and opens it large, a second tap on
     * the grid takes it out, a third picks it again; back from the large view hands the pick to the picker (request 10),
     * which goes on with it.
     */
    public static void pickOne(Activity picker, RecyclerView grid) throws InterruptedException {
        // Expected picks after each of three taps; started activities are cleared before each, so
        // the intent left afterwards is the large view started by the third tap.
        for (int picked : new int[]{1, 0, 1}) {
            shadowOf(picker).clearNextStartedActivities();
            // A done check of true ends the wait at once; tap's final idle still runs the tap's
            // queued work.
            tap(grid, 1, () -> true);
            assertEquals(picked, SelectionStore.selectedItems.size());
        }
        Intent zoom = shadowOf(picker).getNextStartedActivity();
        ImageZoomViewerAiroActivity viewer = Robolectric.buildActivity(ImageZoomViewerAiroActivity.class, zoom).setup().get();
        viewer.onBackPressed();
        // Robolectric does not pass the viewer's result back by itself, so the code and intent it
        // set on back are handed to the picker.
        shadowOf(picker).receiveResult(zoom, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
    }

    /**
     * A photo (grid row) of a picker that takes several, held down as a user holds it: it opens large for request 10; 사진선택
     * there picks it and back hands the pick to the picker (marked in the grid, in a slot); held down again, the pick is
     * taken out there (선택취소, or the mark of the view that counts picks) and back leaves it out of the grid and its slot.
     */
    public static void pickInLargeView(fenralix.app.photoprint.PhotoPrintBaseActivity picker, RecyclerView grid, int row) {
        // One hold that picks, then one that takes the pick out: before + 1 after the first,
        // before after the second.
        int before = SelectionStore.selectedItems.size();
        holdInLargeView(picker, grid, row, before + 1, before);
    }

    /** As pickInLargeView, the photo held down each time leaving as many picked as given (a pick there, or a pick taken out). */
    public static void holdInLargeView(fenralix.app.photoprint.PhotoPrintBaseActivity picker, RecyclerView grid, int row, int... pickedAfter) {
        for (int picked : pickedAfter) {
            int before = SelectionStore.selectedItems.size();
            shadowOf(picker).clearNextStartedActivities();
            apart();
            View cell = cell(grid, row);
            float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // Advancing the looper past the long-press timeout while the finger is down lets the
            // long press fire; the UP then ends the gesture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            // The long press must have started a viewer for a result, with request code 10.
            org.robolectric.shadows.ShadowActivity.IntentForResult zoom = shadowOf(picker).getNextStartedActivityForResult();
            shadowOf(picker).getNextStartedActivity(); // the same start taken off the started list too, so the picker's next is its own
            assertEquals(10, zoom.requestCode);
            // The viewer class is chosen by the intent's target: ImageZoomViewerAiroActivity when
            // it names that class, else the duplication viewer.
            Class<? extends Activity> view = ImageZoomViewerAiroActivity.class.getName().equals(zoom.intent.getComponent().getClassName())
                    ? ImageZoomViewerAiroActivity.class : fenralix.app.gallery.ImageZoomViewerDuplicationActivity.class;
            Activity viewer = Robolectric.buildActivity(view, zoom.intent).setup().get();
            layOut(viewer);
            // The gallery's selected view is the page shown; one child in its parent and a width
            // of 720 mean a single page across the window.
            View page = ((android.widget.AdapterView<?>) viewer.findViewById(fenralix.app.R.id.preview_gallery)).getSelectedView();
            // on the phone: one page across the window with its photo fitted to it, 뒤로, 이전 and 다음 buttons above it
            org.junit.Assert.assertTrue(((ViewGroup) page.getParent()).getChildCount() == 1 && page.getWidth() == WIDTH
                    && page.findViewById(fenralix.app.R.id.zoom_image).getHeight() > HEIGHT / 2);
            for (int button : new int[]{fenralix.app.R.id.btn_zoom_back, fenralix.app.R.id.btn_zoom_prev, fenralix.app.R.id.btn_zoom_next}) {
                org.junit.Assert.assertTrue(viewer.findViewById(button) instanceof android.widget.Button);
            }
            assertOnScreen(viewer.getWindow().getDecorView(), fenralix.app.R.id.btn_zoom_back, fenralix.app.R.id.btn_zoom_prev,
                    fenralix.app.R.id.btn_zoom_next, fenralix.app.R.id.btn_check_change);
            // A removal in the duplication viewer taps the pick-count mark; any other hold taps
            // the check button.
            boolean counts = viewer instanceof fenralix.app.gallery.ImageZoomViewerDuplicationActivity && picked < before;
            page.findViewById(counts ? fenralix.app.R.id.zoom_select_check : fenralix.app.R.id.btn_check_change).performClick();
            viewer.onBackPressed();
            // The viewer's result is handed to the picker by hand, then queued work is run before
            // the counts are read.
            shadowOf(picker).receiveResult(zoom.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(picked, SelectionStore.selectedItems.size());
            // The rim overlay must show on the cell exactly when this hold added a pick.
            assertEquals(picked > before, cell(grid, row).findViewById(fenralix.app.R.id.gallery_overlay_rim).getVisibility() == View.VISIBLE);
            int filled = 0;
            // selectStatus holds a list of slot flags per entry; the TRUE flags across all lists
            // must equal the picks, one filled slot per pick.
            for (Object slots : picker.selectStatus) filled += java.util.Collections.frequency((List<?>) slots, Boolean.TRUE);
            assertEquals(picked, filled);
        }
        // The grid is marked for layout again, so the next layout of its screen sizes it with the
        // rest of the window.
        grid.requestLayout(); // laid out again with its screen at the next layout (cell measured it alone)
    }

    /** Time for a user's next tap to be a tap of its own (not the second of a double tap). */
    private static void apart() {
        // Advances the main looper by the double-tap timeout plus 1 ms, so an earlier tap no
        // longer pairs with the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
    }

    /**
     * The Instagram sign-in screen a picker or the settings asked for (asked), signed in: the sign-in page is not loaded
     * here, its redirect with the code is. Its result is the picker's.
     */
    public static InstagramLoginActivity signInToInstagram(android.content.Intent asked, String code) {
        // Starting the sign-in screen shows the login dialog, taken as the latest dialog.
        InstagramLoginActivity login = Robolectric.buildActivity(InstagramLoginActivity.class, asked).setup().get();
        InstagramLoginDialog signIn = (InstagramLoginDialog) ShadowDialog.getLatestDialog();
        // The web view's client gets the redirect URL with ?code= appended, as after a sign-in, so
        // the code is handled without loading the page.
        shadowOf(signIn.webView).getWebViewClient().shouldOverrideUrlLoading(signIn.webView, signIn.redirectUrl + "?code=" + code);
        // Runs the work the redirect posted before the screen is returned for its result.
        ShadowLooper.idleMainLooper();
        return login;
    }
}
