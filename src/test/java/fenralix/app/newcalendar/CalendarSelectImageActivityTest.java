package fenralix.app.newcalendar;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.test.core.app.ApplicationProvider;
import app.upload.ConfirmDialog;
import fenralix.app.R;

/** New calendar photo picker: it opens on the loaded calendar pages and asks before going on to the editor with slots still empty. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSelectImageActivityTest {

    @Test
    public void pickerOpensAndConfirmsFinishWithEmptySlots() {
        CalendarPage page = new CalendarPage();
        PhotoSlot slot = new PhotoSlot();
        slot.width = 500;
        slot.height = 400;
        page.slots.add(slot);
        CalendarSelectImageActivity.calendarPages = new Vector();
        CalendarSelectImageActivity.calendarPages.add(page);
        CalendarBook calendar = new CalendarBook();
        calendar.type = 1;
        calendar.pageCount = 2;
        calendar.photoCount = 1;
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CalendarSelectImageActivity.class);
        intent.putExtra("Calendar", calendar);
        CalendarSelectImageActivity activity = Robolectric.buildActivity(CalendarSelectImageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.dacalendarwallselectactivity_button_finish).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
    }
}
