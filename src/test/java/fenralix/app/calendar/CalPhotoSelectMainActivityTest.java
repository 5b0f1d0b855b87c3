package fenralix.app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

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

/** Old calendar photo picker: it opens for a 12-photo calendar, lists the phone's albums, and refuses OK until photos are chosen. */
@RunWith(RobolectricTestRunner.class)
public class CalPhotoSelectMainActivityTest {

    @Test
    public void pickerOpensAndAsksForPhotosOnOk() {
        Robolectric.setupContentProvider(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class, "media");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BookInfo calendar = new BookInfo();
        calendar.count = 12;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CalPhotoSelectMainActivity.class);
        intent.putExtra("CALENDAR", calendar);
        intent.putExtra("NEW_MAKE", true);
        CalPhotoSelectMainActivity activity = Robolectric.buildActivity(CalPhotoSelectMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.albumContainer.getChildCount()); // the one Camera folder
        View ok = activity.findViewById(R.id.blog_button_ok);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog3);
        assertTrue(dialog.isShowing());
    }
}
