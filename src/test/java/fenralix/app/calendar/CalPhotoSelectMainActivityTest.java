/*
 * Runs the calendar photo picker under Robolectric against a fake media provider that serves five
 * photos in two folders. The activity is built for a 12-photo calendar with NEW_MAKE, and the test
 * then checks, in order, the album list, the refusal on OK, one album's grid and its layout, a
 * pick and its removal. SelectionStore.selected is static and shared, so it is cleared before the
 * activity is built. AsyncTasks run inline so the album load has finished before anything is
 * counted.
 */
package fenralix.app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import androidx.test.core.app.ApplicationProvider;
import app.model.BookInfo;
import app.upload.MessageDialog3;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import model.SelectionStore;

/**
 * Old calendar photo picker: it opens for a 12-photo calendar, lists the phone's albums with their photo counts, refuses
 * OK until photos are chosen, and an album's grid shows that album's photos; a row or cell holds only its own views.
 */
@RunWith(RobolectricTestRunner.class)
public class CalPhotoSelectMainActivityTest {

    /** Three photos in Trip, then two in Camera. */
    public static class TwoAlbums extends fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery {
        /**
         * The projection, selection and sort arguments are ignored, so every query the picker
         * makes sees the same five rows in the same order.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken"});
            for (long i = 1; i <= 5; i++) {
                // The folder in _data is the only thing that splits the photos into albums: id 3
                // gives /sdcard/DCIM/Trip/3.jpg and id 4 gives /sdcard/DCIM/Camera/4.jpg, which
                // makes 3 in Trip and 2 in Camera. Size and date are the same in every row.
                c.addRow(new Object[]{i, "/sdcard/DCIM/" + (i <= 3 ? "Trip/" : "Camera/") + i + ".jpg", 1000L, 1700000000000L});
            }
            return c;
        }
    }

    @Test
    public void pickerOpensAndAsksForPhotosOnOk() {
        Robolectric.setupContentProvider(TwoAlbums.class, "media");
        // The selection is static, so picks left by an earlier test would otherwise already count
        // toward the calendar.
        SelectionStore.selected.clear();
        // Tasks started during setup run on the calling thread, so the gallery load completes
        // before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BookInfo calendar = new BookInfo();
        calendar.count = 12;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CalPhotoSelectMainActivity.class);
        intent.putExtra("CALENDAR", calendar);
        intent.putExtra("NEW_MAKE", true);
        CalPhotoSelectMainActivity activity = Robolectric.buildActivity(CalPhotoSelectMainActivity.class, intent).setup().get();
        // Drains work posted to the main looper, which adds the album rows that are counted next.
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.albumContainer.getChildCount()); // Trip and Camera
        View ok = activity.findViewById(R.id.blog_button_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        // With nothing selected, OK shows a MessageDialog3 instead of finishing the picker.
        ok.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog3);
        assertTrue(dialog.isShowing());
        // The dialog is closed so the album and cell taps that follow reach the activity.
        dialog.dismiss();

        View trip = activity.albumContainer.getChildAt(0);
        assertEquals(Set.of(R.id.photo_album_thumbnail, R.id.photo_album_name, R.id.photo_album_count, R.id.photo_album_check_wrapper,
                R.id.album_show_last_line), GridTaps.ids(trip));
        // The three Trip rows served by the provider give the count text.
        assertEquals("3장", ((TextView) trip.findViewById(R.id.photo_album_count)).getText().toString());
        trip.performClick();
        assertEquals(3, activity.gridView.getAdapter().getCount()); // Trip's photos only
        // Views get a real size here; before this the grid has no laid-out children to read or
        // tap.
        GridTaps.layOut(activity);
        View cell = activity.gridView.getChildAt(0);
        assertTrue(cell.getHeight() > 0);
        assertTrue(activity.gridView.getHeight() > 2 * cell.getHeight()); // the grid has the screen's height left, not one row
        GridTaps.assertOnDarkBar(activity.findViewById(R.id.blog_selected_count)); // "n장 / <white>12</white>장"
        assertEquals(Set.of(R.id.photo_thumbnail, R.id.album_photo_check), GridTaps.ids(cell));
        // A tap on the cell adds the photo to the selection and puts a thumbnail with a delete
        // button in selectedContainer.
        cell.performClick();
        View picked = activity.selectedContainer.getChildAt(0);
        assertEquals(Set.of(R.id.photo_thumbnail, R.id.photo_thumbnail_delete), GridTaps.ids(picked));
        // The delete button takes the photo out of the shared selection again, which brings its
        // size back to zero.
        picked.findViewById(R.id.photo_thumbnail_delete).performClick();
        assertEquals(0, SelectionStore.selected.size());
    }
}
