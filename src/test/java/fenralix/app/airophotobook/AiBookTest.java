/*
 * Runs the whole AI photo book flow through real screens, from the home bridge code to an uploaded
 * basket in the stub shop. Gallery23 serves 23 gallery rows, and the test first fills their paths
 * with copies of a real JPEG. Each step builds the next activity from the Intent the previous one
 * started, sometimes feeding a result back. idleUntil advances the paused main looper while the
 * make screen's background work finishes. The static PhotoRepository and SelectionStore lists
 * outlive any one activity, so they are cleared first. The checks read the saved book back through
 * CartStore, then the cart screen's first row, then the design file uploaded with the basket.
 */
package fenralix.app.airophotobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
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
import fenralix.app.CartActivity;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.general.InputTextLandActivity;
import fenralix.app.newphotobook.IxriTra;
import fenralix.app.newphotobook.IxriTraDesignUpdateActivity;
import fenralix.app.newphotobook.IxriTraEditActivity;
import fenralix.app.photoprint.PhotoRepository;
import model.SelectionStore;

/**
 * AI photo book (home code ai_ixritra_make, signed in): the book size from the fetched design list, 23 photos, the make
 * screen's steps against the shop's book service (tips, page count, page layouts, backgrounds, covers), the title that
 * picks the design, the cover preview, the editor (a text typed in) and its "완료" to the cart row, ordered and uploaded with
 * the title and the typed text in the design.
 */
@RunWith(RobolectricTestRunner.class)
public class AiBookTest {

    /** 23 photos of one day, real files. */
    public static class Gallery23 extends ContentProvider {
        /**
         * Returning true lets Robolectric register the provider.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Every row has the same size, date taken, MIME type and 3000 x 3000 dimensions, so
            // all 23 photos fall under one date header.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_size", "datetaken", "mime_type", "width", "height"});
            // Ids 1 to 23 give paths p1.jpg to p23.jpg, the same files the test writes before the
            // picker reads them.
            for (long i = 1; i <= 23; i++) {
                c.addRow(new Object[]{i, PathConstants.ROOT_DIR + "camera/p" + i + ".jpg", 1000L, 1700000000000L, "image/jpeg", 3000, 3000});
            }
            return c;
        }
        /**
         * The picker only queries, so the write and type operations do nothing.
         */
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Up to 1500 rounds, each sleeping 20 ms of real time for background threads and then running
     * 60 ms of the main looper, which is about 30 s of real waiting at most. On failure the
     * message gives the progress percent the make screen had reached.
     */
    private static void idleUntil(AiroMakeIxritraActivity maker, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
        assertTrue("made to " + maker.progressBar.getPercent() + "%", done.getAsBoolean());
    }

    @Test
    public void sizeToTheCartRow() throws Exception {
        for (int i = 1; i <= 23; i++) {
            File photo = new File(PathConstants.ROOT_DIR + "camera/p" + i + ".jpg");
            photo.getParentFile().mkdirs();
            // REPLACE_EXISTING keeps a rerun from failing on the files that an earlier run left.
            Files.copy(new File("stubs/shop-server/data/download/ixritra_s8/background/ai_bg_1.jpg").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The provider is registered under the "media" authority, and the granted permission lets
        // the picker query it.
        Robolectric.setupContentProvider(Gallery23.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoRepository.photos.clear();
        SelectionStore.selectedItems.clear();
        // AsyncTasks then run inline on the caller's thread, so their results are in place before
        // the next step reads them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Any ixritra_3.xml left in the config directory is removed so that the design update
        // starts without it.
        new File(PathConstants.CONFIG_DIR + "ixritra_3.xml").delete();
        fenralix.app.UploadJobTest.signIn("h47_aibook");
        fenralix.app.GoodsSteps.startInformation(); // the book prices
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        home.getJsBridge().getClickData("ai_ixritra_make");
        Intent next = shadowOf(home).getNextStartedActivity();
        AiroDesignSelectActivity sizes = Robolectric.buildActivity(AiroDesignSelectActivity.class, next).setup().get();
        // The size list asks for a design update with startActivityForResult before it offers any
        // size.
        Intent update = shadowOf(sizes).getNextStartedActivityForResult().intent;
        assertEquals(IxriTraDesignUpdateActivity.class.getName(), update.getComponent().getClassName());
        Robolectric.buildActivity(IxriTraDesignUpdateActivity.class, update).setup();
        ShadowLooper.idleMainLooper();
        // RESULT_OK tells the size list the update is done; it then shows the size dialog, and
        // item 0 is 8x8.
        shadowOf(sizes).receiveResult(update, android.app.Activity.RESULT_OK, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 8x8

        next = shadowOf(sizes).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("Product", 0));
        AiroSelectImageActivity picker = Robolectric.buildActivity(AiroSelectImageActivity.class, next).setup().get();
        // 100 ms lets the photo loading post its rows to the grid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Cell 0 is the single date header, so one tap selects all 23 photos; the lambda waits for
        // that count.
        GridTaps.tap(picker.photoRecyclerView, 0, () -> SelectionStore.selectedItems.size() == 23);
        GridTaps.layOut(picker);
        int[] at = new int[2];
        picker.photoRecyclerView.getLocationInWindow(at);
        // The grid must start on screen, end within the screen height and take more than a third
        // of that height.
        assertTrue(at[1] >= 0 && at[1] + picker.photoRecyclerView.getHeight() <= GridTaps.HEIGHT && picker.photoRecyclerView.getHeight() > GridTaps.HEIGHT / 3); // the grid on the first screen, with the height left
        picker.findViewById(R.id.btn_album_title).performClick(); // 앨범: the source buttons over the folder list
        GridTaps.layOut(picker);
        picker.folderListLayout.getLocationInWindow(at);
        assertTrue(picker.folderListLayout.isShown() && picker.findViewById(R.id.btn_album_insta).isShown() && at[1] < GridTaps.HEIGHT / 2);
        // Set.of equality demands exactly these four ids in the first folder row, no more and no
        // fewer.
        assertEquals(java.util.Set.of(R.id.image_thumbnail, R.id.text_title, R.id.text_count, R.id.off_horizontal_divider),
                GridTaps.ids(picker.folderListLayout.getChildAt(0))); // a folder row holds only its own views
        picker.findViewById(R.id.btn_create).performClick();
        next = shadowOf(picker).getNextStartedActivity();

        AiroMakeIxritraActivity maker = Robolectric.buildActivity(AiroMakeIxritraActivity.class, next).setup().get();
        // The make screen sets busy once its service steps are done, and by then pageIndex has
        // reached 22.
        idleUntil(maker, () -> maker.busy); // tips, page count, grouping, layouts and slots are done
        assertEquals(22, maker.pageIndex);
        GridTaps.layOut(maker); // composed: the progress, the title field with its hint and 포토북 만들기 on the phone's screen
        // The title field and the make button are found by numeric resource id.
        EditText titleField = maker.findViewById(2131362435);
        // The assertion expects offScreen to find none of the three views off the laid-out screen.
        assertNull(GridTaps.offScreen(maker.progressBar, titleField, maker.findViewById(2131364306)));
        assertTrue(titleField.getWidth() > GridTaps.WIDTH / 2 && titleField.getHint().length() > 0);
        titleField.setText("봄 소풍");
        // The make button reads the typed title; the wait holds until a dialog is showing.
        maker.findViewById(2131364306).performClick();
        idleUntil(maker, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("d01", maker.ixriTra.designCode); // the design whose tag is in the title
        // Dismissing the preview notice lets the make screen start the cover screen.
        ShadowDialog.getLatestDialog().dismiss(); // 미리보기를 꼭 확인해 주세요
        next = shadowOf(maker).getNextStartedActivity();

        AiroPortraitEditActivity covers = Robolectric.buildActivity(AiroPortraitEditActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        covers.findViewById(2131364247).performClick(); // 적용
        ShadowLooper.idleMainLooper();
        next = shadowOf(covers).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isfromairo", false));
        ActivityController<IxriTraEditActivity> editing = Robolectric.buildActivity(IxriTraEditActivity.class, next).setup();
        // Window focus is given so that the editor's onWindowFocusChanged work runs before any
        // button is used.
        editing.windowFocusChanged(true);
        editing.get().findViewById(R.id.newphotobook_edit_btn_autoedit).performClick(); // 글자쓰기 추가, after its guide
        // With the guide dismissed, the editor starts the text entry screen, read just below.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        Intent typing = shadowOf(editing.get()).getNextStartedActivity(); // the text entry
        InputTextLandActivity input = Robolectric.buildActivity(InputTextLandActivity.class, typing).setup().get();
        input.inputView.setText("우리 가족");
        input.findViewById(R.id.btn_ok).performClick();
        // The entry screen's own result Intent is delivered as RESULT_OK, as the framework would
        // on its finish.
        shadowOf(editing.get()).receiveResult(typing, android.app.Activity.RESULT_OK, shadowOf(input).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The editor's top OK button saves the book and opens the cart.
        editing.get().findViewById(R.id.newphotobook_edit_top_ok_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(CartActivity.class.getName(), shadowOf(editing.get()).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(editing.get());
        PrintItem row = store.loadCartItems(null).get(0);
        // The book's pages and title are loaded by the cart row's productId, and the store is
        // closed right after.
        IxriTra saved = store.loadIxriTra(row.productId);
        store.close();
        assertEquals(12, row.productType);
        assertEquals("봄 소풍", saved.title);
        java.util.Set<String> paths = new java.util.HashSet<>();
        // The paths go into a set because the prologue and epilogue repeat photos; 23 distinct
        // paths mean every picked photo was placed at least once.
        for (app.model.PhotoItem3 photo : saved.photos) {
            paths.add(photo.path);
        }
        assertEquals(23, paths.size()); // every photo in its page, the prologue and epilogue repeating some

        CartActivity cart = fenralix.app.UploadJobTest.showCart(new android.content.Intent(editing.get(), CartActivity.class));
        String[] shown = fenralix.app.UploadJobTest.firstRow(cart);
        assertEquals("봄 소풍", shown[0]); // the title typed
        // Only the start of the line is fixed, and the row text goes in the message when it fails.
        assertTrue(shown[1], shown[1].startsWith("8x8 하드커버 포토북"));
        assertEquals("24,000원", shown[2]);
        fenralix.app.UploadJobTest.orderFirstRow(cart);
        shopserver.Shop.Basket basket = shopserver.Shop.basketsOf("h47_aibook", "").get(0);
        // The 24,000원 shown in the cart and the basket price must agree.
        assertEquals(24000, basket.price); // the upload's basket agrees
        String design = fenralix.app.UploadJobTest.uploaded(basket, "podlite.xml"); // the cover's title frame and the typed text's own frame
        // (?s) lets .* cross the XML's line breaks. The first pattern finds the cover title frame
        // by name holding the title, and the second finds a text frame at x 51.0 holding the typed
        // text.
        assertTrue(design, design.matches("(?s).*<textFrame [^>]*name=\"book_textbox_seneca\"[^>]*>봄 소풍</textFrame>.*")
                && design.matches("(?s).*<textFrame [^>]*x=\"51.0\"[^>]*>우리 가족</textFrame>.*"));
    }
}
