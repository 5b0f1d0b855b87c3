/*
 * Drives the new photo book from a home bridge code to the cart, and on to upload. `bookEditor`
 * takes each intent a screen started and builds the next activity from it: home, design select and
 * its list-update activity (answered through a result), the picker, the missing-photo
 * confirmation, the make step and the editor. The tests then act on the editor: `bookDone` presses
 * 완료, the page manager moves and deletes spreads, the settings screen changes the size, and
 * `typeInTheBox` types the titles before the order is uploaded twice. Editor state lives in the
 * static `IxriTraEditActivity.pageList` and `bookData`, which the asserts read directly.
 */
package fenralix.app.newphotobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.upload.ConfirmDialog;
import fenralix.app.CartActivity;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.UploadJobTest;
import app.upload.UploadDialog;
import android.widget.TextView;
import fenralix.app.general.GridTaps;
import fenralix.app.general.InputTextLandActivity;
import fenralix.app.ixritra.IxriTraEvent;
import fenralix.app.photoprint.PhotoRepository;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import model.SelectionStore;

/**
 * New photo book (home code makebook_8x8^H): the design screen fetches the product's design list, a design's pages
 * go to the picker, the make step hands the picked photos to the editor (its page and tools on the phone's screen), and
 * the editor's "완료" puts the book in the cart with its pages and photos.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBookTest {

    /** From the home code (of the product given) through the served design, two picked photos and the make step to the editor's "완료". */
    static IxriTraEditActivity bookDone(String code, int product) throws Exception {
        // `which` 0 selects the first served design.
        IxriTraEditActivity editor = bookEditor(code, product, 0);
        editor.findViewById(R.id.newphotobook_edit_top_ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /** From the home code (of the product given) through the served design (the list's which-th), two picked photos and the make step to the editor. */
    static IxriTraEditActivity bookEditor(String code, int product, int which) throws Exception {
        // Makes AsyncTask bodies run inline, so the design update and the make step finish inside
        // the step that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Deleting the product's stored design file keeps each run from depending on a list saved
        // by an earlier test.
        new File(PathConstants.CONFIG_DIR + "ixritra_" + product + ".xml").delete(); // a new device
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.getJsBridge().getClickData(code);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The intent's "Product" extra must equal `product`, for example 3 for "makebook_8x8^H"
        // and 7 for "book_make_soft_6x8" in the tests below.
        assertEquals(product, next.getIntExtra("Product", 0));

        IxriTraDesignSelectActivity designs = Robolectric.buildActivity(IxriTraDesignSelectActivity.class, next).setup().get();
        // The design screen starts the updater for a result. Robolectric does not run that round
        // trip, so the test builds the updater itself and passes its RESULT_OK back with
        // `receiveResult`.
        Intent update = shadowOf(designs).getNextStartedActivityForResult().intent;
        IxriTraDesignUpdateActivity updater = Robolectric.buildActivity(IxriTraDesignUpdateActivity.class, update).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(updater).getResultCode());
        shadowOf(designs).receiveResult(update, Activity.RESULT_OK, null);
        // The design dialog lists the served designs, and `which` selects one by position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which); // 봄날, 여름
        ShadowLooper.idleMainLooper();

        next = shadowOf(designs).getNextStartedActivity();
        assertEquals(IxriTraSelectImageActivity.class.getName(), next.getComponent().getClassName());
        IxriTraSelectImageActivity picker = Robolectric.buildActivity(IxriTraSelectImageActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        GridTaps.pickByTaps(picker.photoRecyclerView, 2); // the date header and the photos tapped (RecyclerTouchListener mode 14)
        picker.findViewById(R.id.btn_goEdit).performClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog(); // 사진이 전부 채워지지 않았습니다
        // The ok button goes on to the make step even though photos are missing.
        confirm.findViewById(R.id.upload_message_ok).performClick();
        ShadowLooper.idleMainLooper();

        next = shadowOf(picker).getNextStartedActivity();
        // The maker is built only to start the editor, and the idle lets its work finish before
        // that intent is taken.
        IxriTraMakeProductActivity maker = Robolectric.buildActivity(IxriTraMakeProductActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        next = shadowOf(maker).getNextStartedActivity();
        assertEquals(IxriTraEditActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<IxriTraEditActivity> editing = Robolectric.buildActivity(IxriTraEditActivity.class, next).setup();
        // Delivers window focus explicitly, since `setup()` alone does not call the focus
        // callback.
        editing.windowFocusChanged(true);
        IxriTraEditActivity editor = editing.get();
        GridTaps.layOut(editor); // the page over the tools, with 닫기 and 완료, on the phone's screen
        // Every listed view must lie on the screen, so `offScreen` must report none of them.
        assertNull(GridTaps.offScreen(editor.viewPager, editor.findViewById(R.id.newphotobook_edit_top_cancel_btn),
                editor.findViewById(R.id.newphotobook_edit_top_ok_btn), editor.findViewById(R.id.newphotobook_edit_pre_btn),
                editor.findViewById(R.id.newphotobook_edit_next_btn), editor.btnChangePhoto, editor.btnSetPhoto, editor.btnText,
                editor.btnAutoEdit, editor.btnFrame, editor.btnBackground, editor.btnAddPage, editor.btnBookConfig,
                editor.findViewById(R.id.addpage_info)));
        assertTrue(editor.viewPager.getHeight() > GridTaps.HEIGHT / 3);
        return editor;
    }

    @Test
    public void designToTheCartRow() throws Exception {
        // Fake gallery, read permission and an empty photo cache before the flow begins.
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        // Product 3 is the number the "makebook_8x8^H" intent carries.
        IxriTraEditActivity editor = bookDone("makebook_8x8^H", 3);
        assertEquals(CartActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(editor);
        // `loadCartItems(null)` returns the cart rows, and the first is the book just added. The
        // store is closed after its book has been read.
        PrintItem row = store.loadCartItems(null).get(0);
        IxriTra saved = store.loadIxriTra(row.productId);
        store.close();
        assertEquals(12, row.productType);
        assertEquals("d01", saved.designCode);
        assertEquals(4, saved.pageCount);
        assertEquals(4, saved.pages.size());
        assertEquals("ix_page.xml", ((PageEntry) saved.pages.get(2)).layout);
        assertEquals(2, saved.photos.size());
        // Photos are saved in the order the picker produced, b.jpg before a.jpg.
        assertEquals("/sdcard/DCIM/Camera/b.jpg /sdcard/DCIM/Camera/a.jpg", saved.photos.get(0).path + " " + saved.photos.get(1).path);
    }

    @Test
    public void pageMovedAndAnotherDeletedInThePageManager() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        IxriTraEditActivity editor = bookEditor("book_make_soft_6x8", 7, 1); // 여름: three spreads between the prologue and the epilogue
        // The original order is copied before editing, so the expected list can be written from
        // the original entries.
        java.util.List<Object> pages = new java.util.ArrayList<>(IxriTraEditActivity.pageList);
        editor.findViewById(R.id.newphotobook_edit_btn_addPage).performClick(); // 페이지 관리
        // The page manager is started for a result and built by hand from that intent.
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        IxriTraPageManageActivity manager = Robolectric.buildActivity(IxriTraPageManageActivity.class, asked).setup().get();
        GridTaps.layOut(manager);
        // The grid holds only the three spreads: original pages 2, 3 and 4 in cells 0, 1 and 2.
        assertEquals(3, manager.gridView.getChildCount());
        assertTrue(((android.widget.ImageView) ((android.view.ViewGroup) manager.gridView.getChildAt(0)).getChildAt(0)).getDrawable() != null); // the spread's picture
        View third = manager.gridView.getChildAt(2), first = manager.gridView.getChildAt(0);
        // A finger goes down on the third spread.
        finger(manager.gridView, third, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // a long press picks the spread up
        finger(manager.gridView, first, MotionEvent.ACTION_MOVE);
        finger(manager.gridView, first, MotionEvent.ACTION_UP); // dropped on the first place
        GridTaps.layOut(manager);
        View second = manager.gridView.getChildAt(1); // the first spread, now second
        // A down and an up with no pause between them is a tap, not a long press.
        finger(manager.gridView, second, MotionEvent.ACTION_DOWN);
        finger(manager.gridView, second, MotionEvent.ACTION_UP); // a tap: delete it?
        // The positive button of the delete question confirms the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        GridTaps.layOut(manager);
        assertTrue(manager.findViewById(R.id.page_edit).isShown()); // 저장
        manager.findViewById(R.id.page_edit).performClick();

        // The manager's result intent is passed back to the editor by hand.
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Dragging cell 2 to cell 0 gives spreads 4, 2, 3, and deleting cell 1 (page 2) leaves 4,
        // 3. The full list is therefore 0, 1, 4, 3, 5.
        assertEquals(java.util.List.of(pages.get(0), pages.get(1), pages.get(4), pages.get(3), pages.get(5)), new java.util.ArrayList<>(IxriTraEditActivity.pageList));
        assertEquals(6, IxriTraEditActivity.bookData.pageCount);
        assertEquals(5, editor.viewPager.getAdapter().getItemCount()); // the editor pages through the result
    }

    /** A finger at the middle of the grid's cell. */
    private static void finger(View grid, View cell, int action) {
        // The cell's left and top are relative to the grid, matching an event dispatched to the
        // grid itself.
        finger(grid, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, action);
    }

    private static void finger(View view, float x, float y, int action) {
        // The down time and the event time are both now, and x and y are in the receiving view's
        // own coordinates.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void settingsListTheSizesAndTheChosenOneIsApplied() throws Exception {
        Robolectric.setupContentProvider(PhotoSelectMainActivityTest.Gallery.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        fenralix.app.GoodsSteps.startInformation(); // the book prices
        IxriTraEditActivity editor = bookEditor("makebook_8x8^H", 3, 0);
        // The settings screen is started for a result, then built from that intent and answered by
        // hand.
        editor.findViewById(R.id.newphotobook_edit_btn_bookconfig).performClick(); // 설정
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        IxriTraSettingActivity settings = Robolectric.buildActivity(IxriTraSettingActivity.class, asked).setup().get();
        assertEquals(java.util.List.of("8x8 하드커버", "10x10 하드커버", "12x12 하드커버"), java.util.List.of(settings.sizes.getDisplayedValues()));
        assertEquals(0, settings.sizes.getValue()); // the book's own
        // Chooses index 1, the "10x10 하드커버" entry.
        settings.sizes.setValue(1);
        settings.findViewById(R.id.btn_ok).performClick(); // 적용

        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        ShadowLooper.idleMainLooper();
        // After the result is applied, the book's config code and cover width follow the chosen
        // size.
        assertEquals("ixritra_1010H", IxriTraEditActivity.bookData.configCode);
        assertEquals(1500f, IxriTraEditActivity.bookData.coverWidth, 0f); // the hard cover's size
        editor.findViewById(R.id.newphotobook_edit_top_ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Opens the cart the editor started and reads its first row: `shown[1]` is the product
        // line and `shown[2]` is the price.
        String[] shown = UploadJobTest.firstRow(UploadJobTest.cartAfter(editor));
        assertTrue(shown[1], shown[1].startsWith("10x10 하드커버"));
        assertEquals("32,000원", shown[2]); // the hard 10x10 book's price
    }

    @Test
    public void orderedBookIsUploaded() throws Exception {
        // Signs in as the user whose baskets are queried after the upload.
        UploadJobTest.signIn("h4_newbook");
        // Prepares two gallery photos for the book's two frames.
        fenralix.app.newcalendar.CalendarPhotos.setUp(2);
        IxriTraEditActivity editor = bookEditor("book_make_soft_6x8", 7, 0);
        typeInTheBox(editor, "바다 여행", true); // the cover's title: the text help first
        // Moves to the prologue so the second text box can be filled there.
        editor.findViewById(R.id.newphotobook_edit_next_btn).performClick(); // the prologue
        ShadowLooper.idleMainLooper();
        typeInTheBox(editor, "첫째 날", false);
        // 완료 puts the titled book in the cart.
        editor.findViewById(R.id.newphotobook_edit_top_ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        CartActivity cart = UploadJobTest.cartAfter(editor);
        String[] shown = UploadJobTest.firstRow(cart);
        assertEquals("바다 여행", shown[0]); // the title typed
        assertTrue(shown[1], shown[1].startsWith("6x8 소프트커버 포토북"));
        assertEquals("15,000원", shown[2]); // the soft 6x8 book's price
        UploadDialog upload = UploadJobTest.orderFirstRow(cart);

        assertEquals("업로드가 완료 되었습니다.", ((TextView) upload.findViewById(R.id.tv_upload_state)).getText().toString());
        shopserver.Shop.Basket basket = shopserver.Shop.basketsOf("h4_newbook", "").get(0);
        assertEquals("H", basket.bookType);
        assertEquals("H,68,S,4,,0,1", basket.productInfo); // 6x8 soft cover, four pages, one copy
        assertEquals("matte", basket.paperInfo);
        assertEquals(15000, basket.price); // as the cart priced it
        // The basket must hold the design XML, the fourth page's preview and both photos.
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "04_preview.jpg", "cal0.jpg", "cal1.jpg")));
        String design = UploadJobTest.uploaded(basket, "podlite.xml");
        assertTrue(design, design.contains("filename=\"cal1.jpg\"") && design.contains("filename=\"cal0.jpg\"")); // the photos in their frames
        assertTrue(design, design.contains(">바다 여행</textFrame>") && design.contains(">첫째 날</textFrame>"));

        fenralix.app.OrderJobTest.placedByTransfer(upload.order); // 입금대기: the row stays in the cart
        // The row is still in the cart, reopened from a fresh intent, so it is ordered a second
        // time.
        UploadDialog again = UploadJobTest.orderFirstRow(UploadJobTest.showCart(new Intent(editor, CartActivity.class)));
        assertEquals("업로드가 완료 되었습니다.", ((TextView) again.findViewById(R.id.tv_upload_state)).getText().toString());
        // The new basket number is read from the first line of the second order's first item.
        String basketNo = ((PrintItem) again.order.items.get(0)).nameLine1;
        assertTrue(!basketNo.equals(basket.basketNo) // a basket of its own, everything sent anew
                && shopserver.Shop.basket(basketNo).files.containsAll(java.util.List.of("01_preview.jpg", "04_preview.jpg", "cal0.jpg", "cal1.jpg")));
        // The second transfer order must list only the new basket.
        assertEquals(java.util.List.of(basketNo), shopserver.Shop.order(fenralix.app.OrderJobTest.placedByTransfer(again.order)).basketNos);
    }

    /** A finger on the shown page's text box, and the words typed in the text entry it opens (after the text help, the first time). */
    private static void typeInTheBox(IxriTraEditActivity editor, String words, boolean help) {
        // The fragment of the page shown now, which holds the text box's position and the
        // adapter's page width.
        IxriTraEditorActivity page = editor.pagerAdapter.getCurrentFragment();
        PhotoText box = page.photoPageAdapter.texts.get(0);
        // `scale` turns page coordinates into screen pixels. For example, with `at[0]` = 0, a box
        // at x 200 and width 100, and a scale of 0.5, the touch lands at x = 125.
        float scale = page.gridView.getWidth() / page.photoPageAdapter.getWidth();
        int[] at = new int[2];
        page.pageImage.getLocationInWindow(at);
        float x = at[0] + (box.x + box.width / 2) * scale, y = at[1] + (box.y + box.height / 2) * scale;
        // Down and up at the same spot are sent through the decor view, so the window routes them
        // to whatever lies under the box.
        finger(editor.getWindow().getDecorView(), x, y, MotionEvent.ACTION_DOWN);
        finger(editor.getWindow().getDecorView(), x, y, MotionEvent.ACTION_UP);
        // The first text tap shows a help dialog, and its ok must be pressed before the text entry
        // is started.
        if (help) {
            ((IxriTraEvent) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
            ShadowLooper.idleMainLooper();
        }
        // The text entry is started for a result. The test builds it, types the words, presses ok
        // and returns its result to the editor.
        Intent typing = shadowOf(editor).getNextStartedActivityForResult().intent;
        InputTextLandActivity input = Robolectric.buildActivity(InputTextLandActivity.class, typing).setup().get();
        input.inputView.setText(words);
        input.findViewById(R.id.btn_ok).performClick();
        shadowOf(editor).receiveResult(typing, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
