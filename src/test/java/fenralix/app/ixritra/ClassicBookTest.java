package fenralix.app.ixritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.content.PathConstants;
import app.ixritra.db.CartStore;
import app.model.BookInfo;
import app.model.BookPage;
import app.model.ElementInfo;
import app.model.IxriTra;
import app.model.PhotoItem3;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.WebAppBridge2;
import fenralix.app.WebViewActivity;
import fenralix.app.drag.IxriTraImageCell;
import fenralix.app.general.GridTaps;

/**
 * Classic photo book (web page code book_make): the theme screen lists the shop's themes, downloads the chosen one and
 * starts the picker with it, which takes the theme's count of photos; the cover screen builds a book those photos
 * fill; the editor's "done" puts it in the cart with its photos, theme, paper and maker, and opens the cart; ordered
 * from the cart, it is uploaded with its photos, its design naming them, its previews and its product.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicBookTest {

    @Test
    public void servedThemeToTheCartRowAndUploaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        IxriTraCurlActivity editor = editor(context);
        GridTaps.layOut(editor); // the page, 이전/다음 below it (not over it) and the whole toolbar on the phone's screen
        assertNull(GridTaps.offScreen(editor.pager, editor.findViewById(R.id.btnClose), editor.findViewById(R.id.btn_layout),
                editor.findViewById(R.id.btn_done), editor.findViewById(R.id.btn_left), editor.findViewById(R.id.btn_right),
                editor.findViewById(R.id.btn_size), editor.findViewById(R.id.btn_dup), editor.findViewById(R.id.btn_move),
                editor.findViewById(R.id.btn_page1), editor.findViewById(R.id.btn_page2), editor.findViewById(R.id.btn_style),
                editor.findViewById(R.id.btn_page3)));
        int[] page = new int[2], arrow = new int[2];
        editor.pager.getLocationInWindow(page);
        editor.findViewById(R.id.btn_right).getLocationInWindow(arrow);
        assertTrue(arrow[1] >= page[1] + editor.pager.getHeight());
        editor.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(context);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(1, row.productType);
        BookInfo saved = store.loadBook(row.productId);
        store.close();
        assertEquals(IxriTraCurlActivity.pages.size(), saved.pageCount);
        assertEquals("여름", saved.titleText);
        assertEquals("김", saved.maker);
        assertEquals("spring", saved.themeName);
        assertEquals(20, saved.photos.size());

        fenralix.app.UploadJobTest.signIn("h10_classic");
        String[] shown = fenralix.app.UploadJobTest.firstRow(fenralix.app.UploadJobTest.showCart(new Intent(context, CartActivity.class)));
        assertEquals("포토북", shown[0]); // the order sheet has no row of its own for it: the product's name
        assertEquals("24,000원", shown[2]); // the hard 8x8 photo book's price, as the server prices the basket
        shopserver.Shop.Basket basket = fenralix.app.photoprint.PrintProductJobs.uploaded("h10_classic"); // ordered from the cart
        assertEquals("H", basket.bookType);
        assertEquals("H,88,H," + saved.pageCount + ",,0,1", basket.productInfo); // 8x8 hard cover, its pages, one copy
        assertEquals("spring,", basket.contentInfo);
        assertEquals("glossy", basket.paperInfo);
        assertTrue(basket.files.toString(), basket.files.containsAll(java.util.List.of("01_preview.jpg", "delegate_img.jpg")));
        assertEquals(20, fenralix.app.UploadJobTest.designPhotos(basket).size()); // the design names the 20 photos the server holds
        assertTrue(fenralix.app.UploadJobTest.uploaded(basket, "podlite.xml").contains("title=\"여름\""));
    }

    @Test
    public void photoChangedEditedAndMovedReachesTheUpload() throws Exception {
        IxriTraCurlActivity editor = editor(RuntimeEnvironment.getApplication());
        // 바꾸기 under the cover's tapped photo: the picker of one photo, the album's last one (not in the book) tapped
        tool(editor, 0, R.id.ll_change).performClick();
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        PhotoSelectMainActivity picker = Robolectric.buildActivity(PhotoSelectMainActivity.class, asked).setup().get();
        picker.selected_layer.getChildAt(0).performClick();
        picker.photoAdapter.getView(23, null, picker.photoGridView).performClick();
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        String changed = IxriTraCurlActivity.pages.get(0).items.get(0).path;
        assertEquals(changed, editor.ixriTra.photos.get(0).path);
        assertTrue(editor.ixriTra.photos.stream().skip(1).noneMatch(photo -> photo.path.equals(changed)));
        // 편집 under it: the photo in its frame, 회전, 확대, moved and 적용
        tool(editor, 0, R.id.ll_edit).performClick();
        asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        IxriTraPhotoEditActivity edit = Robolectric.buildActivity(IxriTraPhotoEditActivity.class, asked).setup().get();
        GridTaps.layOut(edit);
        edit.findViewById(R.id.rotate_btn).performClick();
        edit.findViewById(R.id.zoomin_btn).performClick();
        edit.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        edit.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 360, 340, 0));
        edit.findViewById(R.id.apply_btn).performClick();
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        PhotoItem3 edited = IxriTraCurlActivity.pages.get(0).items.get(0);
        assertEquals(90, edited.rotation);
        // the page shows it where the edit put it in its frame; 뒤집기 mirrors it there, and so it is drawn again
        ElementInfo frame = IxriTraCurlActivity.pages.get(0).elementInfos.get(0);
        RectF placed = new RectF((edited.imageLeft - frame.left) / frame.width, (edited.imageTop - frame.top) / frame.height,
                (edited.imageRight - frame.left) / frame.width, (edited.imageBottom - frame.top) / frame.height);
        assertShown(placed, 1, cell(editor, 0));
        tool(editor, 0, R.id.ll_flap).performClick();
        assertShown(placed, -1, cell(editor, 0));
        // 오른쪽 회전 turns the mirrored photo right as shown: the photo under the mirror a quarter back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the page drawn again, the photo tapped again
        tool(editor, 0, R.id.ll_rotate_right).performClick();
        assertEquals(0, IxriTraCurlActivity.pages.get(0).items.get(0).rotation);
        // 편집 opens it mirrored, as the page shows it; its 회전 turns it right again; what it frames is what the page shows
        cell(editor, 0).fragment.rootView.findViewById(R.id.ll_edit).performClick();
        asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        edit = Robolectric.buildActivity(IxriTraPhotoEditActivity.class, asked).setup().get();
        GridTaps.layOut(edit);
        float[] values = new float[9];
        edit.cropView.getImageMatrix().getValues(values);
        assertTrue(values[android.graphics.Matrix.MSCALE_X] < 0);
        edit.findViewById(R.id.rotate_btn).performClick();
        edit.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        edit.cropView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 300, 0));
        edit.findViewById(R.id.apply_btn).performClick();
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        edited = IxriTraCurlActivity.pages.get(0).items.get(0);
        assertEquals(270, edited.rotation);
        placed = new RectF((edited.imageLeft - frame.left) / frame.width, (edited.imageTop - frame.top) / frame.height,
                (edited.imageRight - frame.left) / frame.width, (edited.imageBottom - frame.top) / frame.height);
        assertShown(placed, -1, cell(editor, 0));
        // 이동: the photo manage screen, the changed photo held and dropped on the second, 확인 and its question's 확인
        String second = editor.ixriTra.photos.get(1).path;
        editor.findViewById(R.id.btn_move).performClick();
        asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        IxriTraPhotoManageActivity manage = Robolectric.buildActivity(IxriTraPhotoManageActivity.class, asked).setup().get();
        GridTaps.layOut(manage);
        View grid = manage.findViewById(R.id.photo_manage_grid), to = ((android.view.ViewGroup) grid).getChildAt(1);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_MOVE, to.getLeft() + 10, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, to.getLeft() + 10, 10, 0));
        manage.findViewById(R.id.photo_manage_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(manage).getResultIntent());
        assertEquals(second, IxriTraCurlActivity.pages.get(0).items.get(0).path);
        assertEquals(changed, IxriTraCurlActivity.pages.get(1).items.get(0).path);

        editor.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();
        shopserver.Shop.Basket basket = fenralix.app.photoprint.PrintProductJobs.uploaded("h10_tools");
        String name = app.content.ImageUtils.getFileName(changed);
        assertEquals(java.util.List.of(app.content.ImageUtils.getFileName(second), name), fenralix.app.UploadJobTest.designPhotos(basket).subList(0, 2));
        // in its new frame the photo is turned, flipped and over the frame, the frame's centre on the same point of it
        String design = fenralix.app.UploadJobTest.uploaded(basket, "podlite.xml");
        java.util.regex.Matcher at = java.util.regex.Pattern.compile("filename=\"" + name + "\" height=\"(.+?)\" width=\"(.+?)\" x=\"(.+?)\" y=\"(.+?)\">"
                + "<image height=\"(.+?)\" rotate-flip=\"rotate270flipx\" width=\"(.+?)\" x=\"(.+?)\" y=\"(.+?)\"").matcher(design);
        assertTrue(design, at.find());
        float[] v = new float[8];
        for (int i = 0; i < 8; i++) {
            v[i] = Float.parseFloat(at.group(i + 1));
        }
        assertTrue(design, v[6] <= v[2] + 0.01 && v[7] <= v[3] + 0.01 && v[6] + v[5] >= v[2] + v[1] - 0.01 && v[7] + v[4] >= v[3] + v[0] - 0.01);
        assertEquals((0.5f - placed.left) / placed.width(), (v[2] + v[1] / 2 - v[6]) / v[5], 0.001);
        assertEquals((0.5f - placed.top) / placed.height(), (v[3] + v[0] / 2 - v[7]) / v[4], 0.001);
    }

    @Test
    public void doneWithAnEmptySlotSaysSoAndShowsItsPage() throws Exception {
        IxriTraCurlActivity editor = editor(RuntimeEnvironment.getApplication());
        editor.pager.setCurrentItem(1);
        tool(editor, 0, R.id.ll_remove).performClick(); // 비우기
        assertNull(IxriTraCurlActivity.pages.get(1).items.get(0));
        editor.pager.setCurrentItem(0);
        editor.findViewById(R.id.btn_done).performClick();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        android.widget.TextView words = (android.widget.TextView) root.getChildAt(0);
        assertEquals("빈 사진틀이 있습니다.\n사진을 모두 채워주세요.", words.getText().toString());
        words.performClick(); // a tap closes it, on the page with the empty slot
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());
        assertEquals(1, editor.pager.getCurrentItem());
    }

    /** The cell shows its photo over placed (the edit's place in the frame, in parts of the frame), mirrored when flip is -1. */
    private static void assertShown(RectF placed, int flip, IxriTraImageCell cell) {
        float[] values = new float[9];
        cell.getImageMatrix().getValues(values);
        RectF shown = new RectF(0, 0, cell.getDrawable().getIntrinsicWidth(), cell.getDrawable().getIntrinsicHeight());
        cell.getImageMatrix().mapRect(shown);
        assertEquals(flip, Math.signum(values[android.graphics.Matrix.MSCALE_X]), 0);
        assertEquals(placed.left * cell.getWidth(), shown.left, 2);
        assertEquals(placed.top * cell.getHeight(), shown.top, 2);
        assertEquals(placed.right * cell.getWidth(), shown.right, 2);
        assertEquals(placed.bottom * cell.getHeight(), shown.bottom, 2);
    }

    /** The tool under the photo at slot of the editor's page, that photo tapped. */
    private static View tool(IxriTraCurlActivity editor, int slot, int tool) {
        IxriTraImageCell cell = cell(editor, slot);
        cell.performClick();
        assertEquals(View.VISIBLE, cell.fragment.cellOptionsPanel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the selection's frame is drawn around the photo
        int[] at = new int[2], frame = new int[2];
        cell.getLocationOnScreen(at);
        cell.fragment.textCursorImage.getLocationOnScreen(frame);
        assertEquals(at[0] - cell.shadowRenderer.shadowSize, frame[0]);
        assertEquals(at[1] - cell.shadowRenderer.shadowSize, frame[1]);
        return cell.fragment.rootView.findViewById(tool);
    }

    /** The cell of the photo at slot of the editor's page, as it is drawn now. */
    private static IxriTraImageCell cell(IxriTraCurlActivity editor, int slot) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the page lays its frames out
        for (androidx.fragment.app.Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            IxriTraPageFragment page = (IxriTraPageFragment) fragment;
            if (page.pageIndex == editor.currentPage && page.getView() != null) {
                return (IxriTraImageCell) ((android.widget.FrameLayout) page.rootView.findViewById(IxriTraPageFragment.cellIds[slot])).getChildAt(0);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** From the web page's book_make, through the theme, the picker (the theme's 20 of 24 photos), the cover and the settings, to the editor. */
    static IxriTraCurlActivity editor(Context context) throws Exception {
        fenralix.app.newcalendar.CalendarPhotos.setUp(24); // real photos on the device
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(context, WebViewActivity.class).putExtra("TITLE", "포토북").putExtra("URL", "https://app.printshop.example/")).setup().get();
        ((WebAppBridge2) shadowOf(web.webView).getJavascriptInterface("javascriptAccessor")).getClickData("book_make");
        Intent next = shadowOf(web).getNextStartedActivity();
        IxriTraThemeMainActivity themes = Robolectric.buildActivity(IxriTraThemeMainActivity.class, next).setup().get();
        for (int i = 0; i < 250 && themes.themeAdapter.getCount() == 0; i++) { // the theme list comes from the shop
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        GridTaps.layOut(themes); // the first theme's buttons on the phone's screen, its white 다운로드 on a dark bar
        View theme = themes.themeListView.getChildAt(0);
        assertNull(GridTaps.offScreen(theme.findViewById(R.id.btn_more), theme.findViewById(R.id.btn_download)));
        GridTaps.assertOnDarkBar(theme.findViewById(R.id.btn_download));
        Button button = themes.themeAdapter.getView(0, null, themes.themeListView).findViewById(R.id.btn_download);
        assertEquals("다운로드", button.getText().toString());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(PathConstants.ROOT_DIR + "background/bg_88_1.jpg").isFile()); // the theme's zip, unpacked
        button = themes.themeAdapter.getView(0, null, themes.themeListView).findViewById(R.id.btn_download);
        assertEquals("사용하기", button.getText().toString());
        button.performClick();
        next = shadowOf(themes).getNextStartedActivity();
        assertEquals(PhotoSelectMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("spring", ((IxriTra) next.getSerializableExtra("PHOTO_BOOK")).themeName);

        // the picker: the album's "select all" takes the theme's 20 photos
        PhotoSelectMainActivity picker = Robolectric.buildActivity(PhotoSelectMainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        GridTaps.assertOnDarkBar(picker.findViewById(R.id.selected_cnt_view)); // the picked count, its total in white
        picker.selected_layer.getChildAt(0).findViewById(R.id.album_select_view).performClick();
        picker.findViewById(R.id.next_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(themes).receiveResult(next, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        next = shadowOf(themes).getNextStartedActivity();
        IxriTraCoverActivity cover = Robolectric.buildActivity(IxriTraCoverActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the book's pages are built
        int slots = 0;
        for (BookPage page : IxriTraCurlActivity.pages) {
            for (PhotoItem3 photo : page.items) {
                assertTrue(photo != null); // the photos fill every frame
                slots++;
            }
        }
        assertEquals(20, slots);
        cover.findViewById(R.id.cover_edit_button).performClick(); // "설정" opens: no empty frame
        Intent setting = shadowOf(cover).getNextStartedActivityForResult().intent;
        assertEquals(IxriTraSettingActivity.class.getName(), setting.getComponent().getClassName());
        IxriTraSettingActivity settings = Robolectric.buildActivity(IxriTraSettingActivity.class, setting).setup().get();
        settings.findViewById(R.id.frame_row).performClick(); // 사진 틀: the frames are read, then listed
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.upload.FontEvent);
        cover.titleEdit.setText("여름");
        cover.makerEdit.setText("김");
        cover.findViewById(R.id.apply_button).performClick();
        cover.findViewById(R.id.next_button).performClick();
        return Robolectric.buildActivity(IxriTraCurlActivity.class, shadowOf(cover).getNextStartedActivity()).setup().get();
    }
}
