/*
 * Two independent tests on the landscape calendar editor; each sets the static pages list itself
 * before building the activity. The first repeats the store-then-empty-frame path: plain_next
 * stores the item, "no" brings a ConfirmDialog, and "yes" moves to page index 1. The second gives
 * January a 100x100 photo and uses a calendar of type 25. It then opens the design change list and
 * picks the second design. The warning must name the photo and its size, and the page takes the
 * new layout and background only after that is confirmed.
 */
package fenralix.app.newcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.upload.ConfirmDialog;
import fenralix.app.R;

/**
 * Landscape calendar editor "장바구니 담기": the item is stored; "no" offers the page with an empty frame and "yes" there shows it.
 * 디자인 변경 names a photo too small for the chosen design's frame and the face takes the design once that is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarEditLandscapeActivityTest {

    /**
     * Always acts on the latest dialog and idles the looper afterwards, so the button's effects
     * are visible to the next assertion.
     */
    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedThenNoThenYesMovesToThePageWithTheEmptyFrame() {
        // pages is static and shared between the two tests, so it is rebuilt from empty here.
        CalendarEditLandscapeActivity.pages.clear();
        CalendarEditLandscapeActivity.pages.add(new CalendarPage());
        CalendarPage month = new CalendarPage();
        month.pageType = 1;
        month.photos.add(null);
        CalendarEditLandscapeActivity.pages.add(month);
        new File(PathConstants.backgroundDir).mkdirs(); // the pages' background (none) is on the phone
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarEditLandscapeActivity.class).putExtra("PRINT_INFO", new PrintItem());
        CalendarEditLandscapeActivity editor = Robolectric.buildActivity(CalendarEditLandscapeActivity.class, intent).setup().get();
        // The looper is idled after setup and again after the click, so both the work started at
        // creation and the save finish.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.plain_next).performClick();
        ShadowLooper.idleMainLooper();
        // The item is already stored before any dialog is answered.
        assertNotNull(new CartStore(editor).getCartItem("" + editor.printItem.itemId));

        press(R.id.upload_message_cancel);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        press(R.id.upload_message_ok);
        assertEquals(1, editor.currentPage);
        assertTrue(((TextView) editor.findViewById(R.id.plain_info)).getText().toString().contains("면: 2 / 2"));
    }

    @Test
    public void aPhotoTooSmallForTheChosenDesignIsNamedBeforeTheFaceTakesIt() {
        CalendarEditLandscapeActivity.pages.clear();
        CalendarPage january = new CalendarPage();
        january.name = "01";
        CalendarItem2 photo = new CalendarItem2();
        photo.path = "/sdcard/DCIM/small.jpg";
        // 100 x 100 falls below the recommended 800 x 600 shown in the message, so this photo is
        // the one the warning names.
        photo.width = photo.height = 100;
        january.photos.add(photo);
        CalendarEditLandscapeActivity.pages.add(january);
        // This test passes a Calendar extra instead of PRINT_INFO; its type is what the design
        // list is loaded for.
        CalendarBook calendar = new CalendarBook();
        calendar.calendarType = 25; // 6x8 desk: both its served designs have a January
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarEditLandscapeActivity.class).putExtra("Calendar", calendar);
        CalendarEditLandscapeActivity editor = Robolectric.buildActivity(CalendarEditLandscapeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.calendar_design_change).performClick();
        ShadowLooper.idleMainLooper();
        // Item 1 is the second design in the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        // The file name in the message is the last part of the photo's path, followed by its size
        // and the recommended size.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_text)).getText().toString()
                .startsWith("small.jpg (100 x 100, 권장 800 x 600)"));
        // layoutName is still empty while the warning is showing, so the design is not applied
        // before it is confirmed.
        assertEquals("", january.layoutName);
        press(R.id.upload_message_ok);
        // After "yes" the page holds the chosen design's layout and background file names, joined
        // here with a space for one comparison.
        assertEquals("d68_under.xml d68_under.png", january.layoutName + " " + january.backgroundName);
    }
}
