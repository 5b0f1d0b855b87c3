/*
 * Tests three book lines, the dica, pro and simple books, each started from its home code. picker
 * walks a new device through the line's design update, the design list dialog and into the photo
 * picker. toTheCart picks the day's two photos, leaves slots empty, goes through the make step,
 * checks the editor's layout, its page info and what each page drew, and reads the saved book from
 * the cart. answerNo and stalledStepsAnsweredNo hold back the background tasks, so the retry
 * question appears and "아니오" sends the user back to the line's own design list. memberPicker and
 * uploaded order the book as a signed-in member and check the basket on the test shop server.
 * Shared state includes the static selection lists, DicaBookEditActivity.pages, the stored config
 * files and the PhotoRepository cache.
 */
package fenralix.app.dicabook;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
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
import fenralix.app.CartActivity;
import fenralix.app.GoodsSteps;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.gallery.BaseHeaderAdapter;
import fenralix.app.gallery.GalleryItem;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * Dica, pro and simple books (home codes dicabook_make_8x8, makeprobook_14x11, simplebook_make_5x7 and _A4): a new device first
 * fetches the line's design list, a design's pages go to the line's picker, two photos go into slots, the make step
 * opens the editor, which shows each page (its background, its photos in their slots; 다음 면 turns it) and its "완료" puts
 * the book in the cart with its pages and photos.
 */
@RunWith(RobolectricTestRunner.class)
public class DicaBookLinesTest {

    @Before
    public void gallery() {
        // Every test uses the same real photos as the gallery, so the editor has real files to
        // draw.
        Robolectric.setupContentProvider(GoodsSteps.RealPhotos.class, "media"); // photos the editor draws
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // The static photo cache is emptied so that photos from an earlier provider are not
        // reused.
        PhotoRepository.photos.clear();
        // Tasks run inline by default. The stall tests replace this executor themselves.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** From the home code to the picker of the line, through the design update of a new device and the design list. */
    private static Activity picker(String code, String config) {
        // Deleting the stored design list makes the design screen behave as on a new device and
        // ask for an update first.
        new File(PathConstants.CONFIG_DIR + config).delete();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.getJsBridge().getClickData(code);
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity designs = Robolectric.buildActivity(activityClass(next), next).setup().get();
        ShadowLooper.idleMainLooper();
        // The update is started for a result, and its intent is read from the shadow and built
        // here.
        Intent update = shadowOf(designs).getNextStartedActivityForResult().intent;
        Activity updater = Robolectric.buildActivity(activityClass(update), update).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(updater).getResultCode());
        // The update's OK is handed back, after which the design screen shows its list as an
        // AlertDialog.
        shadowOf(designs).receiveResult(update, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        // Item 0 picks the first design, whose pages go on to the picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        next = shadowOf(designs).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // A short idle lets the picker's delayed posts run before the caller reads its grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return picker;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Each line starts its own activity classes, so the class is taken from the intent's
            // component name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion rather than as a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * The day's two photos under one header of their date, picked by taps, "next" with slots left empty, the make step,
     * the editor's pages, its "완료"; the cart row.
     */
    private static DicaBook toTheCart(Activity picker, RecyclerView grid, List<?> selection, int next, String background, String book) throws Exception {
        // Adapter position 0 is the date header and positions 1 and 2 are the photos.
        GalleryItem header = (GalleryItem) ((BaseHeaderAdapter) grid.getAdapter()).getItem(0);
        assertEquals(3, grid.getAdapter().getItemCount()); // one header of the photos' date and the two photos
        assertTrue(header.title, header.title.endsWith("요일")); // the date, not 촬영일 없음
        GridTaps.pickByTaps(grid, 2);
        assertEquals(2, selection.size());
        GridTaps.assertPickerFits(picker, grid, picker.findViewById(next)); // the grid with the height left, the next button
        picker.findViewById(next).performClick();
        // With slots left empty, next asks for confirmation first, and OK continues to the make
        // step.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick(); // 사진이 전부 채워지지 않았습니다
        ShadowLooper.idleMainLooper();
        Intent make = shadowOf(picker).getNextStartedActivity();
        Activity maker = Robolectric.buildActivity(activityClass(make), make).setup().get();
        ShadowLooper.idleMainLooper();
        // The make step starts the editor, and the editor is built from that intent.
        Intent edit = shadowOf(maker).getNextStartedActivity();
        DicaBookEditActivity editor = Robolectric.buildActivity(DicaBookEditActivity.class, edit).setup().get();
        GridTaps.layOut(editor);
        View done = editor.findViewById(R.id.plain_next);
        int[] at = new int[2];
        done.getLocationInWindow(at);
        // The page image must be taller than a third of GridTaps.HEIGHT, and the done button must
        // end within it, so both stay on screen.
        assertTrue(editor.findViewById(R.id.dicabook_page_image).getHeight() > GridTaps.HEIGHT / 3 && at[1] + done.getHeight() <= GridTaps.HEIGHT);
        // The first page's first slot gives the photo path that the cover's drawing must contain.
        String cover = drawn(editor), photo = ((DicaBookPage) DicaBookEditActivity.pages.get(0)).slots.get(0).image.path;
        // The info line reads the book name, the page 1 of 2 marked as the cover, and the photo
        // count.
        assertEquals(book + " 편집\n면: 1 / 2 (표지)\n사진: 1 / 1", ((TextView) editor.findViewById(R.id.plain_info)).getText().toString());
        assertTrue(cover, cover.contains("background/" + background) && cover.contains("file:" + photo)); // the cover's background, its photo in its slot
        editor.findViewById(R.id.dicabook_page_next).performClick();
        String second = drawn(editor), other = ((DicaBookPage) DicaBookEditActivity.pages.get(1)).slots.get(0).image.path;
        assertEquals(book + " 편집\n면: 2 / 2\n사진: 1 / 2", ((TextView) editor.findViewById(R.id.plain_info)).getText().toString());
        // The second page must draw its own photo and not the cover's.
        assertTrue(second, !other.equals(photo) && second.contains("file:" + other) && !second.contains("file:" + photo)); // the next page, the other photo
        done.performClick();
        assertEquals(CartActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(editor);
        PrintItem row = store.loadCartItems(null).get(0);
        // Books of these lines are read back with loadBook2 by the row's productId.
        DicaBook saved = store.loadBook2(row.productId);
        store.close();
        assertEquals(10, row.productType);
        assertEquals(2, saved.pages.size());
        assertEquals(background, saved.pages.get(0).background);
        assertEquals(2, saved.images.size());
        return saved;
    }

    /** What the editor drew on its page, as the canvas recorded it: the background and each photo, where it was drawn. */
    private static String drawn(DicaBookEditActivity editor) {
        // Robolectric's shadow bitmap records the draw calls made on it, and that record is the
        // text the assertions search.
        return shadowOf(((BitmapDrawable) ((ImageView) editor.findViewById(R.id.dicabook_page_image)).getDrawable()).getBitmap()).getDescription();
    }

    @Test
    public void dicaBook() throws Exception {
        DicaBookSelectImageActivity picker = (DicaBookSelectImageActivity) picker("dicabook_make_8x8", "ixritra_dicabook_1.xml");
        GridTaps.layOut(picker);
        // The held photo opens large, is picked there and is then taken out again, so the
        // selection starts from nothing.
        GridTaps.pickInLargeView(picker, picker.photoRecyclerView, 1); // a photo held down opens large, picked there and taken out
        GridTaps.assertFoldersOpenAndClose(picker, picker.findViewById(R.id.tv_title), picker.indicatorLayout, picker.photoRecyclerView, picker.findViewById(R.id.btn_source_instagram));
        // The next button is passed by its numeric resource id.
        DicaBook saved = toTheCart(picker, picker.photoRecyclerView, SelectionStore.selectedItems, 2131362075, "dc_cover.jpg", "8x8 인화포토북");
        assertEquals(1, saved.productType);
    }

    /**
     * The download does not come (its task held): the watcher, checking each 30 s, asks to retry; "아니오" closes the screen
     * and opens the line's design list of the same product, which stays: its designs shown (fetched first for that product
     * where the list is not on the device).
     */
    private static void answerNo(Activity screen, Class<? extends Activity> list, int product) {
        // The watcher checks every 30 s, and its first check only records the start. Idling 60 s
        // therefore reaches a check that sees no progress and asks to retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the first check takes the start as its mark
        app.upload.ConfirmDialog ask = (app.upload.ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals("네트워크 연결 상태가 원활하지 않습니다.\n재시도 하시겠습니까?", ask.message);
        // The cancel button is the "아니오" answer.
        ask.findViewById(R.id.upload_message_cancel).performClick();
        ShadowLooper.idleMainLooper();
        Intent reopen = shadowOf(screen).getNextStartedActivity();
        assertEquals(list.getName(), reopen.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Clearing the started list keeps this reopen intent from being read again by a later
        // lookup.
        shadowOf(screen).clearNextStartedActivities();
        // The executor is restored so the reopened list's own update can complete.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity designs = Robolectric.buildActivity(list, reopen).setup().get();
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity.IntentForResult update = shadowOf(designs).getNextStartedActivityForResult();
        // An update is asked for only when the list is not on the device. It must be for the same
        // product number.
        if (update != null) {
            assertEquals(product, update.intent.getIntExtra("Product", 0));
            Activity updater = Robolectric.buildActivity(activityClass(update.intent), update.intent).setup().get();
            ShadowLooper.idleMainLooper();
            // The updater's actual result code is handed back, whatever it was.
            shadowOf(designs).receiveResult(update.intent, shadowOf(updater).getResultCode(), null);
            ShadowLooper.idleMainLooper();
        }
        // The reopened list must stay open with its design dialog showing.
        assertFalse(designs.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // 디자인 선택
    }

    /** A stalled design update and make step of the line, each answered "아니오": back to the line's own design list of the product. */
    private static void stalledStepsAnsweredNo(String code, String config, int product, Class<? extends Activity> list,
                                               Function<Activity, RecyclerView> grid, List<?> selection) throws Exception {
        new File(PathConstants.CONFIG_DIR + config).delete();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.getJsBridge().getClickData(code);
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity designs = Robolectric.buildActivity(activityClass(next), next).setup().get();
        ShadowLooper.idleMainLooper();
        Intent update = shadowOf(designs).getNextStartedActivityForResult().intent;
        // Tasks are dropped, so the update never completes and the watcher has to ask.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        answerNo(Robolectric.buildActivity(activityClass(update), update).setup().get(), list, product);

        // answerNo restored the inline executor, so this run goes through a full update to the
        // picker.
        Activity picker = picker(code, config);
        // A tap on the date header at position 0 selects both photos, so the wait ends at two.
        GridTaps.tap(grid.apply(picker), 0, () -> selection.size() == 2);
        picker.findViewById(2131362075).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick(); // 사진이 전부 채워지지 않았습니다
        ShadowLooper.idleMainLooper();
        Intent make = shadowOf(picker).getNextStartedActivity();
        // This time the make step's tasks are dropped, so it stalls the same way.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        answerNo(Robolectric.buildActivity(activityClass(make), make).setup().get(), list, product);
    }

    /** The dica book (its own answers, DialogDismissHandler 16, 22) and the simple book (27, 28) back to their own designs. */
    @Test
    public void stalledDicaBookStepAnsweredNoOpensTheDicaBookDesigns() throws Exception {
        stalledStepsAnsweredNo("dicabook_make_8x8", "ixritra_dicabook_1.xml", 1, DicaBookDesignSelectActivity.class,
                picker -> ((DicaBookSelectImageActivity) picker).photoRecyclerView, SelectionStore.selectedItems);
        // The simple line uses its own activity classes, grid field and selection list.
        stalledStepsAnsweredNo("simplebook_make_A4", "ixritra_simplebook_21.xml", 21, fenralix.app.dicabook.simplebook.DicaBookDesignSelectActivity.class,
                picker -> ((fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) picker).photoRecycler, SelectionStore.selectedPhotos);
    }

    @Test
    public void proBook() throws Exception {
        fenralix.app.dicabook.probook.DicaBookSelectImageActivity picker =
                (fenralix.app.dicabook.probook.DicaBookSelectImageActivity) picker("makeprobook_14x11", "ixritra_probook_22.xml");
        // A folder row must hold exactly these four views.
        assertEquals(java.util.Set.of(R.id.albumThumbnail, R.id.albumName, R.id.albumCount, R.id.view_line),
                GridTaps.ids(picker.pageThumbnailLayout.getChildAt(0))); // a folder row holds only its own views
        GridTaps.layOut(picker);
        // offScreen must return null, which means neither page button lies outside the laid-out
        // screen.
        assertNull(GridTaps.offScreen(picker.findViewById(R.id.leftPageBtn), picker.findViewById(R.id.rightPageBtn))); // the pages' 이전/다음
        GridTaps.assertFoldersOpenAndClose(picker, picker.titleText, picker.pageThumbnailLayout, picker.thumbnailList, picker.findViewById(R.id.instagramBtn));
        // The pro line's grid is thumbnailList, and its selection is SelectionStore.selected.
        DicaBook saved = toTheCart(picker, picker.thumbnailList, SelectionStore.selected, R.id.makeProductBtn, "pb_cover.jpg", "14x11 프로포토북");
        assertEquals(22, saved.productType);
    }

    @Test
    public void simpleBook() throws Exception {
        fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity picker =
                (fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) picker("simplebook_make_5x7", "ixritra_simplebook_19.xml");
        GridTaps.layOut(picker);
        GridTaps.assertFoldersOpenAndClose(picker, picker.titleText, picker.photoListContainer, picker.photoRecycler, picker.findViewById(R.id.btn_source_instagram));
        DicaBook saved = toTheCart(picker, picker.photoRecycler, SelectionStore.selectedPhotos, 2131362075, "sb_cover.jpg", "5x7 심플북");
        assertEquals(19, saved.productType);
    }

    /** A member's line picker over two real photos (the design list as for a new device), the start information's prices stored. */
    private static Activity memberPicker(String member, String code, String config) throws Exception {
        // The start information is loaded first, so the row carries the stored price.
        fenralix.app.GoodsSteps.startInformation();
        fenralix.app.UploadJobTest.signIn(member);
        // Two photos are prepared, matching the two taps in toTheCart.
        fenralix.app.newcalendar.CalendarPhotos.setUp(2);
        return picker(code, config);
    }

    /** The cart's row, of the price given, ordered and uploaded: the basket the server recorded, priced as the row was. */
    private static shopserver.Shop.Basket uploaded(String member, int price) throws Exception {
        // The cart is opened directly and its first row is ordered. The upload dialog must report
        // completion.
        app.upload.UploadDialog upload = fenralix.app.UploadJobTest.orderFirstRow(
                fenralix.app.UploadJobTest.showCart(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)));
        assertEquals("업로드가 완료 되었습니다.", ((android.widget.TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        // The ordered row's flags and the basket's price must both equal the expected price.
        assertEquals(price, ((PrintItem) upload.order.items.get(0)).flags);
        shopserver.Shop.Basket basket = shopserver.Shop.basketsOf(member, "").get(0);
        assertEquals(price, basket.price);
        return basket;
    }

    @Test
    public void orderedDicaBookIsUploaded() throws Exception {
        DicaBookSelectImageActivity picker = (DicaBookSelectImageActivity) memberPicker("h4_dicabook", "dicabook_make_8x8", "ixritra_dicabook_1.xml");
        toTheCart(picker, picker.photoRecyclerView, SelectionStore.selectedItems, 2131362075, "dc_cover.jpg", "8x8 인화포토북");
        shopserver.Shop.Basket basket = uploaded("h4_dicabook", 25000); // the hard 8x8 dica book (dicahard88CoverPrice)
        assertEquals("HB,1,H,2,,0,1", basket.productInfo); // the dica book's two pages, one copy
        assertEquals("glossy", basket.paperInfo);
        // The photos follow page order: cal1 is on the first page and cal0 on the second.
        assertEquals(List.of("podlite.xml", "01_preview.jpg", "02_preview.jpg", "delegate_img.jpg", "cal1.jpg", "cal0.jpg"), basket.files); // photos in page order
        String design = fenralix.app.UploadJobTest.uploaded(basket, "podlite.xml");
        assertTrue(design, design.contains("filename=\"cal1.jpg\"") && design.contains("filename=\"cal0.jpg\"")); // the photos in their slots
    }

    @Test
    public void orderedProBookIsUploaded() throws Exception {
        fenralix.app.dicabook.probook.DicaBookSelectImageActivity picker =
                (fenralix.app.dicabook.probook.DicaBookSelectImageActivity) memberPicker("h4_probook", "makeprobook_14x11", "ixritra_probook_22.xml");
        toTheCart(picker, picker.thumbnailList, SelectionStore.selected, R.id.makeProductBtn, "pb_cover.jpg", "14x11 프로포토북");
        shopserver.Shop.Basket basket = uploaded("h4_probook", 89000); // the 14x11 leather pro book (probookleather1411CoverPrice)
        assertEquals("SS,22,L,2,,0,1", basket.productInfo); // the leather cover
        assertEquals("00_pb01_0__", basket.contentInfo);
        // The probook basket must hold six files.
        assertEquals(6, basket.files.size());
    }

    @Test
    public void orderedSimpleBookIsUploaded() throws Exception {
        fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity picker =
                (fenralix.app.dicabook.simplebook.DicaBookSelectImageActivity) memberPicker("h4_simplebook", "simplebook_make_A4", "ixritra_simplebook_21.xml");
        toTheCart(picker, picker.photoRecycler, SelectionStore.selectedPhotos, 2131362075, "sb_cover.jpg", "A4 심플북");
        shopserver.Shop.Basket basket = uploaded("h4_simplebook", 17000); // the A4 simple book (dicasoftA4CoverPrice)
        assertEquals("HC,21,S,2,,0,1", basket.productInfo); // the simple book's own prefix and binding
        // The simplebook basket must hold six files.
        assertEquals(6, basket.files.size());
    }
}
