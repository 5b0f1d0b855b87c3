/*
 * Drives a calendar order end to end under Robolectric. The home screen's JS bridge gets a product
 * code, and `next` builds each later screen from the intent its predecessor started, so control
 * runs home → design select → photo picker → make step → editor → cart. AsyncTask bodies are
 * forced to run inline before home is built, so work a click starts ends within that click.
 * `addToCart` reads the editor's static page list and the drawn page bitmap between clicks. The
 * tests read the cart row back through `CartStore`, and the upload test inspects the basket the
 * shop server received.
 */
package fenralix.app.newcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;

/**
 * New calendar from the home bridge to the cart: "calendar_make_6x8" lists the served design, its 13 photo slots are
 * filled from a date header, the make step fetches the design's files and the landscape editor shows the months, changes
 * January to the size's second design and puts the calendar (months, pages, photos, design, size, price) in the cart;
 * "calendar_make_15x10_wall" takes the upright make step and editor with the served 15x10 wall design. The ordered
 * calendar's design XML carries January's new design.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarToCartTest {

    /**
     * Pops the intent the `from` activity last started, checks that it targets `type`, and builds
     * and fully sets up that activity from the same intent, so its extras reach `onCreate`. A
     * second call on the same activity sees only a later start, because the intent is taken off
     * the queue. The 200 ms idle runs delayed main-looper posts from setup before the caller looks
     * at the new screen's views.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    /**
     * Returns the text of the `plain_info` view, where the editor shows the page name, face number
     * and photo count; callers search it with `contains`.
     */
    public static String info(Activity activity) {
        return ((TextView) activity.findViewById(R.id.plain_info)).getText().toString();
    }

    /**
     * In the editor, its buttons on the phone's screen: the next page is January (its name, face number and photo count,
     * no file names); 디자인 변경 lists the designs of the size that have a January and the second redraws January in it with
     * its photo; "장바구니 담기" and "yes" open the cart.
     */
    public static void addToCart(Activity editor) {
        // Moves from the cover (face 1) to January (face 2), and idling lets the page redraw
        // before `plain_info` is read.
        editor.findViewById(R.id.calendar_page_next).performClick();
        ShadowLooper.idleMainLooper();
        // January must show face 2 and one photo of one, and the info must not show a layout file
        // name or the word 템플릿.
        assertTrue(info(editor).contains("면: 2 / ") && info(editor).contains("1월\n사진: 1 / 1") && !info(editor).contains(".xml") && !info(editor).contains("템플릿"));
        // The window is laid out first so that the views have real positions when `assertOnScreen`
        // checks them.
        GridTaps.layOut(editor);
        GridTaps.assertOnScreen(editor.getWindow().getDecorView(), R.id.plain_info, R.id.calendar_page_image, R.id.calendar_page_prev,
                R.id.calendar_design_change, R.id.calendar_page_next, R.id.plain_next);
        // The landscape and upright editors keep separate static page lists, and index 1 is
        // January because index 0 is the cover.
        CalendarPage january = (editor instanceof CalendarEditActivity ? CalendarEditActivity.pages : CalendarEditLandscapeActivity.pages).get(1);
        // These values are captured before the design change so the asserts can prove that the
        // layout and background names changed, and can find this photo's line in the drawing.
        String design = january.layoutName, background = january.backgroundName, photo = ((CalendarItem2) january.photos.get(0)).path;
        editor.findViewById(R.id.calendar_design_change).performClick();
        ShadowLooper.idleMainLooper();
        // The design dialog must offer exactly two designs for the size, and item 1 is the second
        // of them.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(!january.layoutName.equals(design) && !january.backgroundName.equals(background) && january.valid); // its files on the phone
        // Robolectric's shadow bitmap keeps a text description of each drawing call, and that text
        // is searched for where the background and the photo were drawn.
        String drawn = shadowOf(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.calendar_page_image)).getDrawable()).getBitmap()).getDescription();
        assertTrue(drawn, drawn.contains("/background/" + january.backgroundName + " at (0.0,0.0)")); // January drawn on the new background
        PhotoSlot frame = (PhotoSlot) january.slots.get(0);
        // `k` equals 600 / `getSize()`. For example, a size of 1200 gives 0.5, so a frame at (100,
        // 40) must appear in the description as " at (50.0,20.0)".
        float k = 1f / (january.getSize() / 600f); // as the editor draws it
        // Takes the first description line that names the photo path. If there is none, it falls
        // back to the whole description, which then becomes the failure message.
        String photoLine = java.util.Arrays.stream(drawn.split("\n")).filter(line -> line.contains(photo)).findFirst().orElse(drawn);
        assertTrue(photoLine, photoLine.contains(" at (" + frame.x * k + "," + frame.y * k + ")")); // its photo in the new frame
        // `plain_next` asks for confirmation first, and the dialog's ok button confirms, after
        // which the cart is started.
        editor.findViewById(R.id.plain_next).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Peeking leaves the cart intent queued, so callers can still take it after this method
        // returns.
        assertEquals(CartActivity.class.getName(), shadowOf(editor).peekNextStartedActivity().getComponent().getClassName());
    }

    /** "calendar_make_6x8" from the home bridge through the served design, its 13 photos and the make step into the cart. */
    static CalendarEditLandscapeActivity deskCalendarInTheCart() throws Exception {
        // The 6x8 desk calendar takes the landscape make step and the landscape editor.
        return calendarInTheCart("calendar_make_6x8", CalendarMakeProductLandscapeActivity.class, CalendarEditLandscapeActivity.class);
    }

    /** A calendar code from the home bridge through the one served design of its size, its 13 photos and the make step (of that class) into the cart. */
    static <T extends Activity> T calendarInTheCart(String code, Class<? extends Activity> makeStep, Class<T> editorType) throws Exception {
        // Prepares 13 gallery photos, matching the 13 slots asserted in the picker below.
        CalendarPhotos.setUp(13);
        // Runs each AsyncTask body on the submitting thread, so the design fetch and page building
        // finish before the next step looks for a started activity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Feeds the product code through the home screen's JS bridge, and `next` then takes the
        // design screen this starts.
        home.getJsBridge().getClickData(code);
        CalendarDesignSelectActivity designs = next(home, CalendarDesignSelectActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // the one served design of the size

        CalendarSelectImageActivity picker = next(designs, CalendarSelectImageActivity.class);
        assertEquals(13, picker.maxSelect); // the cover and twelve months have one slot each
        // Tapping position 0, the date header, selects the photos under it, and the lambda states
        // the outcome the tap must reach: 13 selections.
        GridTaps.tap(picker.calendarRecycler, 0, () -> model.SelectionStore.selected.size() == 13);
        GridTaps.layOut(picker);
        // `getLocationInWindow` fills `at` with the view's window x and y, and `at[1]` is its top
        // edge, used with its height for the bottom.
        int[] at = new int[2];
        picker.calendarRecycler.getLocationInWindow(at);
        assertTrue(at[1] + picker.calendarRecycler.getHeight() <= GridTaps.HEIGHT && picker.calendarRecycler.getHeight() > GridTaps.HEIGHT / 3); // the grid on the first screen, with the height left
        GridTaps.assertOnDarkBar(picker.findViewById(R.id.daesignactivity_photo_count_textview)); // the picked count, its total in white
        picker.titleText.performClick(); // the title opens the folders and cloud sources
        GridTaps.layOut(picker);
        picker.groupListLayout.getLocationInWindow(at);
        assertTrue(picker.groupListLayout.isShown() && at[1] < GridTaps.HEIGHT / 2);
        picker.groupListLayout.getChildAt(0).performClick(); // 모든 사진: its grid again
        assertTrue(picker.calendarRecycler.isShown());
        assertEquals(java.util.Set.of(R.id.item_dialog_folder_image, R.id.item_dialog_folder_name, R.id.item_dialog_folder_count,
                R.id.item_dialog_folder_bottom_line), GridTaps.ids(picker.groupListLayout.getChildAt(0))); // a folder row holds only its own views
        // The finish button starts the make step. Its class depends on the size, so it comes from
        // the `makeStep` parameter.
        picker.findViewById(R.id.dacalendarwallselectactivity_button_finish).performClick();

        // The make step is only passed through. Building it starts the editor, and the outer
        // `next` builds that editor.
        T editor = next(next(picker, makeStep), editorType);
        // The editor opens on the cover, whose page name is 표지.
        assertTrue(info(editor).contains("표지"));
        addToCart(editor);
        return editor;
    }

    @Test
    public void sixByEightDeskCalendarGoesFromTheBridgeToTheCart() throws Exception {
        CalendarEditLandscapeActivity editor = deskCalendarInTheCart();
        CartStore store = new CartStore(editor);
        // The cart row is looked up by the print item's id turned into a string.
        PrintItem row = store.getCartItem("" + editor.printItem.itemId);
        assertEquals(9, row.productType);
        assertEquals(14900, row.flags); // CalendarDesk68Price of the start information
        CalendarBook saved = row.getCalendarData(store);
        // Fourteen entries are counted the way the wall test's comment counts 26: the cover, the
        // twelve months and the year. Index 1 holds "01" for January.
        assertEquals(14, saved.months.size());
        assertEquals("01", saved.months.get(1));
        assertTrue(new java.io.File(app.content.PathConstants.thumbDir + saved.id + ".png").exists()); // its cover, where its cart and order sheet rows read it
        assertEquals(13, saved.photos.size());
        // January's grid image is named after the design prefix, the year and the month number.
        assertEquals("d68_2026_01.png", ((CalendarPage2) saved.pages.get(1)).grid);
        assertEquals("d68_under.xml d68_under.png", ((CalendarPage2) saved.pages.get(1)).layout + " " + ((CalendarPage2) saved.pages.get(1)).background); // January in the second design
        assertEquals("d68_month.xml", ((CalendarPage2) saved.pages.get(2)).layout); // February keeps the calendar's
        assertEquals("D68", saved.designCode);
        assertEquals("6x8", saved.sizeCode);
        // Each page rebuilt from the saved book is checked, and its layout name is the failure
        // message, so a missing file names its page.
        for (CalendarPage page : saved.getPages(editor, false)) {
            assertTrue(page.layoutName, page.valid); // every page's layout, background and grid is on the phone
        }
    }

    @Test
    public void fifteenByTenWallCalendarStandsUprightWithItsOwnDesignIntoTheCart() throws Exception {
        // The 15x10 wall calendar takes the upright make step and the upright editor instead of
        // the landscape ones.
        CalendarEditActivity editor = calendarInTheCart("calendar_make_15x10_wall", CalendarMakeProductActivity.class, CalendarEditActivity.class);
        CartStore store = new CartStore(editor);
        PrintItem row = store.getCartItem("" + editor.printItem.itemId);
        assertEquals(19900, row.flags); // CalendarWall1510Price
        // Opens the cart screen from a fresh intent and reads the texts shown in its first row;
        // `shown[0]` is the name line.
        String[] shown = fenralix.app.UploadJobTest.firstRow(fenralix.app.UploadJobTest.showCart(new android.content.Intent(editor, CartActivity.class)));
        assertEquals("심플 벽걸이달력 (앞뒤)", shown[0]); // the calendar has no title: the name its row saved
        CalendarBook saved = row.getCalendarData(store);
        assertEquals("W1510", saved.designCode);
        assertEquals("15x10", saved.sizeCode);
        assertEquals(26, saved.months.size()); // the cover, each month's photo and grid faces, the year
        assertEquals(13, saved.photos.size());
        // Faces alternate photo then grid after the cover, so index 1 is January's photo face and
        // index 3 is February's photo face, which keeps the first design.
        assertEquals("w1510_frame.xml", ((CalendarPage2) saved.pages.get(1)).layout); // January's photo face in the second design
        assertEquals("w1510_photo.xml", ((CalendarPage2) saved.pages.get(3)).layout);
        for (CalendarPage page : saved.getPages(editor, false)) {
            assertTrue(page.layoutName, page.valid); // its layouts, backgrounds and grids came from the 2018 calendar folder
        }
    }

    @Test
    public void orderedCalendarIsUploaded() throws Exception {
        // Signs in as the user whose baskets the shop server is queried for below.
        fenralix.app.UploadJobTest.signIn("h4_calendar");
        // Runs the desk calendar into the cart, opens the cart that the editor started, and orders
        // its first row; the returned dialog shows the upload state.
        app.upload.UploadDialog upload = fenralix.app.UploadJobTest.orderFirstRow(fenralix.app.UploadJobTest.cartAfter(deskCalendarInTheCart()));

        assertEquals("업로드가 완료 되었습니다.", ((TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        shopserver.Shop.Basket basket = shopserver.Shop.basketsOf("h4_calendar", "").get(0);
        assertEquals("CC", basket.bookType);
        assertEquals("CC,6x8,N,14,D68,0,1", basket.productInfo); // 6x8 desk, fourteen pages of the D68 design, one copy
        assertEquals("D68,", basket.contentInfo);
        assertEquals("glossy", basket.paperInfo);
        // The upload must carry the design XML, the fourteenth page's preview, and the first and
        // last of the photos cal0 to cal12.
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "14_preview.jpg", "cal0.jpg", "cal12.jpg")));
        String design = fenralix.app.UploadJobTest.uploaded(basket, "podlite.xml");
        assertTrue(design, design.contains("filename=\"cal12.jpg\"")); // the photos in their frames
        // The number of split pieces minus one counts the quoted name: "d68_under.png" must appear
        // once and "d68_month.png" eleven times, making twelve months in all.
        assertEquals(1, design.split("\"d68_under.png\"").length - 1); // January in the second design, the other months in the first
        assertEquals(11, design.split("\"d68_month.png\"").length - 1);
    }
}
