/*
 * Tests the photo frame flow against served frame data. frameChosen opens the frame_photo_make
 * bridge from home, accepts the update dialog, picks the first of the two served frames and checks
 * the select screen's price and layout. frameMade then puts that frame in the cart through the
 * cart button's dialog. The tests combine the two helpers, or use frameChosen alone, with either
 * gallery provider. They check the cart row and the stored frame, the photo editor's rotation and
 * zoom, and the upload. FrameFlow.idle runs queued work between clicks, so each dialog exists
 * before it is read.
 */
package fenralix.app.photoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ixritra.db.CartStore;
import app.model.MediaFile;
import fenralix.app.CartActivity;
import fenralix.app.FrameFlow;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.download.DownloadState;
import fenralix.app.general.GridTaps;

/** Photo frame (home bridge frame_photo_make), against the served frame data: update, photo, frame (a mat one), cart row. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameMainTest {

    /** The chosen photo frame put in the cart: the screen that opened the cart. */
    private static PhotoFrameSelectActivity frameMade(PhotoFrameSelectActivity select) throws Exception {
        // The cart button opens a choice dialog rather than the cart. The idle lets it show before
        // getLatestDialog reads it.
        select.findViewById(R.id.btnCart).performClick();
        FrameFlow.idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(null, 0, 0); // "장바구니로 가기"
        FrameFlow.idle();
        return select;
    }

    /** The frame screen with the phone's photo in the first frame. */
    private static PhotoFrameSelectActivity frameChosen(Class<? extends android.content.ContentProvider> photos) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The preference is written before the home screen opens. commit writes it synchronously,
        // so the frame screens read false.
        app.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putBoolean("HELP_FRMAE_GUIDE", false).commit();
        MainHomeActivity home = FrameFlow.openFromHome("frame_photo_make", photos);
        // Accepting the update dialog fetches the served frames. The next assertion expects two
        // single frames from it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick(); // the update dialog: fetch the frames
        PhotoFrameMainActivity main = FrameFlow.start(PhotoFrameMainActivity.class, FrameFlow.nextStarted(home));
        assertEquals(2, DownloadState.singleFrames.size());
        FrameFlow.pick(0);
        PhotoFrameSelectActivity select = FrameFlow.start(PhotoFrameSelectActivity.class, shadowOf(main).getNextStartedActivity());
        // The first single frame's purchase price as shown. Choosing the mat frame later raises
        // the row to 35,000원.
        assertEquals("→25,000원", ((TextView) select.findViewById(R.id.txtPurchasePriceW)).getText().toString());
        GridTaps.layOut(select); // the frames with the photo, their options, prices and buttons on the phone's screen
        // offScreen returns null only when the gallery and every listed button and price lie
        // within the phone's screen.
        assertNull(GridTaps.offScreen(select.m_gallery, select.findViewById(R.id.btnBack), select.findViewById(R.id.btnHome),
                select.findViewById(R.id.btnDetail), select.findViewById(R.id.btnCart), select.findViewById(R.id.btnSingle),
                select.findViewById(R.id.btnMat), select.findViewById(R.id.btnSizeSelect), select.findViewById(R.id.btnPaperSelect),
                select.findViewById(R.id.btnPre), select.findViewById(R.id.btnPhotoEdit), select.findViewById(R.id.btnNext),
                select.findViewById(R.id.txtDefaultPrice), select.findViewById(R.id.txtPurchasePriceW), select.findViewById(R.id.btn_angchul)));
        // The frame gallery must keep more than a third of the screen height after the buttons are
        // laid out.
        assertTrue(select.m_gallery.getHeight() > GridTaps.HEIGHT / 3);
        return select;
    }

    @Test
    public void bridgeCodeLeadsToACartRowWithThePhotoInTheFrame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PhotoFrameSelectActivity select = frameChosen(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class);
        select.findViewById(R.id.btnMat).performClick(); // 매트 액자
        frameMade(select);

        Intent cart = shadowOf(select).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertArrayEquals(new String[]{"6x8 inch", "매트액자 > 매트 화이트", "35,000원"}, // the mat frame's row
                fenralix.app.UploadJobTest.firstRow(fenralix.app.UploadJobTest.showCart(cart)));
        CartStore store = new CartStore(app);
        // The row is looked up by m_fCarIdx as a string key. Product type 2 marks a frame row.
        assertEquals(2, store.getCartItem("" + select.m_fCarIdx).productType);
        // loadPrintFrame takes the same index and returns the frame's photo, whose path must match
        // the photo shown.
        assertEquals(select.photoInfo.path, store.loadPrintFrame(select.m_fCarIdx).path);
        store.close();
    }

    @Test
    public void photoIsRotatedAndApplied() throws Exception {
        PhotoFrameSelectActivity select = frameChosen(fenralix.app.GoodsSteps.RealPhotos.class);
        select.findViewById(R.id.btnPhotoEdit).performClick();
        // Read as a for-result start, so the same intent can be answered with the editor's result
        // below.
        Intent asked = shadowOf(select).getNextStartedActivityForResult().intent;
        PhotoFramePhotoEditActivity edit = FrameFlow.start(PhotoFramePhotoEditActivity.class, asked); // the photo put in the frame's window
        assertTrue(edit.imageView.innerRight > edit.imageView.innerLeft && edit.imageView.getDrawable() != null);
        int wide = edit.imageView.imageWidth;
        edit.findViewById(R.id.btnLotate).performClick(); // 회전
        // One rotation swaps the sides. For example, an image 4000 wide becomes 4000 high.
        assertEquals(wide, edit.imageView.imageHeight);
        edit.findViewById(R.id.btnSave).performClick(); // 적용
        MediaFile photo = (MediaFile) shadowOf(edit).getResultIntent().getSerializableExtra("PHOTO_FILE");
        // One tap of the rotate button gives 90. The photo also comes back marked edited with a
        // non-empty crop.
        assertEquals(90, photo.rotation);
        assertTrue(photo.edited && photo.cropRight > photo.cropLeft);

        // The editor's result intent is handed to the select screen by hand. Without it photoInfo
        // keeps rotation 0.
        shadowOf(select).receiveResult(asked, android.app.Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        FrameFlow.idle();
        assertEquals(90, select.photoInfo.rotation); // the frame now shows the turned photo
    }

    /**
     * Loading and scaling the real photos can be slow, so the test is given two minutes before
     * failing.
     */
    @Test(timeout = 120000)
    public void zoomOutTakesBackAZoomIn() throws Exception {
        PhotoFrameSelectActivity select = frameChosen(fenralix.app.GoodsSteps.RealPhotos.class);
        select.findViewById(R.id.btnPhotoEdit).performClick();
        PhotoFramePhotoEditActivity edit = FrameFlow.start(PhotoFramePhotoEditActivity.class, shadowOf(select).getNextStartedActivityForResult().intent);
        float[] shown = new float[9];
        edit.imageView.getImageMatrix().getValues(shown);
        // MSCALE_X is the horizontal scale at which the photo just covers the window. It is the
        // value a zoom in and out must return to.
        float fitted = shown[android.graphics.Matrix.MSCALE_X]; // the photo just covering the frame's window
        edit.findViewById(R.id.btnZoomIn).performClick(); // 확대: 1.2 times
        edit.findViewById(R.id.btnZoomOut).performClick(); // 축소: one step back, no smaller than the window
        assertEquals(android.view.View.VISIBLE, edit.imageView.getVisibility());
        edit.imageView.getImageMatrix().getValues(shown);
        // A tolerance of 0.5% of the fitted scale absorbs float rounding from multiplying and
        // dividing by 1.2. For example, a fitted 0.5 allows 0.0025 either way.
        assertEquals(fitted, shown[android.graphics.Matrix.MSCALE_X], fitted * 0.005f);
    }

    @Test
    public void photoFrameIsUploaded() throws Exception {
        // Chains the helpers: frame chosen with real photos, put in the cart, and the started cart
        // intent uploaded.
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(shadowOf(frameMade(frameChosen(fenralix.app.GoodsSteps.RealPhotos.class))).getNextStartedActivity());
        assertEquals("I,4x6,4x6_i1,0,0,0,1,1", basket.productInfo); // the frame's size, one copy
        // containsAll allows the basket to hold further files besides these three.
        assertTrue(basket.files.containsAll(java.util.List.of("photo.xml", "delegate_img.jpg", "papp_0001.jpg")));
    }
}
