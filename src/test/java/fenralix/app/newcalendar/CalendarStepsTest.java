/*
 * Pins three rules the calendar steps depend on, each in its own test. A product with no served
 * design gets an empty list and an info message rather than a dialog. Back from the make step,
 * once confirmed, reopens the design list for the same product, and productOf falls back to 21
 * when the intent names none. A page counts as valid only once its layout, background and grid
 * files all exist. The info helper is borrowed from CalendarToCartTest.
 */
package fenralix.app.newcalendar;

import static fenralix.app.newcalendar.CalendarToCartTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
import fenralix.app.R;

/** The rules the calendar steps rest on: what the design list offers, where back from a make step goes, when a page is whole. */
@RunWith(RobolectricTestRunner.class)
public class CalendarStepsTest {

    @Test
    public void aSizeWithNoServedDesignListsNone() {
        // Running tasks inline lets the design fetch finish during setup and the idle that
        // follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarDesignSelectActivity.class).putExtra("Product", 34); // 20x28, which the home page makes only as an S8 calendar
        CalendarDesignSelectActivity designs = Robolectric.buildActivity(CalendarDesignSelectActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(designs.designs.isEmpty());
        // An empty design list is reported in the info text, with no alert dialog opened to choose
        // from.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(info(designs).contains("디자인이 없습니다."));
    }

    @Test
    public void backFromTheMakeStepReopensTheDesignsOfTheSameProduct() {
        // This executor drops every task, so the make screen's fetch never runs and back is
        // exercised without its results.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the make step's fetch stays pending
        CalendarBook calendar = new CalendarBook();
        calendar.productCode = "25";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarMakeProductActivity.class).putExtra("Calendar", calendar);
        CalendarMakeProductActivity make = Robolectric.buildActivity(CalendarMakeProductActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        make.onBackPressed();
        // Back first asks for confirmation; upload_message_ok accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        ShadowLooper.idleMainLooper();
        Intent back = shadowOf(make).getNextStartedActivity();
        assertEquals(CalendarDesignSelectActivity.class.getName(), back.getComponent().getClassName());
        // The product code "25" is read back as the number 25.
        assertEquals(25, CalendarDesignSelectActivity.productOf(back)); // sent as the product code's text
        // With no product in the intent, productOf falls back to 21.
        assertEquals(21, CalendarDesignSelectActivity.productOf(new Intent())); // the bridge's plain "calendar_make" names none: 8x6 desk
    }

    @Test
    public void aPageIsWholeOnlyWithItsLayoutBackgroundAndGridOnThePhone() throws Exception {
        CalendarBook calendar = new CalendarBook();
        CalendarItem month = new CalendarItem();
        month.name = "03";
        month.fileName = "steps_month.xml";
        month.background = "steps_month.png";
        month.grid = "steps_03.png";
        calendar.design.pageDesigns.add(month);
        // applyDesign is called after the month is added, so the pages built below include it.
        calendar.applyDesign();
        // Only the layout and background files are created here; the grid is left out so the page
        // first comes back invalid.
        for (String path : new String[]{PathConstants.CALENDAR_LAYOUT_PATH + month.fileName, PathConstants.backgroundDir + month.background}) {
            new File(path).getParentFile().mkdirs();
            new File(path).createNewFile();
        }
        CalendarPage page = calendar.getPages(RuntimeEnvironment.getApplication(), false).get(0);
        // The month's page is built with page type 8.
        assertEquals(8, page.pageType); // a month's front
        assertFalse(page.valid);
        new File(PathConstants.gridDir).mkdirs();
        new File(PathConstants.gridDir + month.grid).createNewFile();
        // getPages is called again after the grid file exists and now reports valid, so validity
        // is decided when the pages are built, not kept from the earlier call.
        assertTrue(calendar.getPages(RuntimeEnvironment.getApplication(), false).get(0).valid);
    }
}
