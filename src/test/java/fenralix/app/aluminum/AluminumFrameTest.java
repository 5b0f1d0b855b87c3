/*
 * Runs the aluminum frame flow from the home bridge code against the served frame data, through
 * FrameFlow and GridTaps helpers. pickerAsked goes from home to the design list, takes the first
 * design, lets the caller change the options, and returns the Intent the option screen starts for
 * the picker. frameMade starts that picker, checks its layout and folder list, picks the day's
 * photos by taps, and hands it to edited, which opens the editor and taps the cart button. The
 * tests then read the cart screen's first row, the CartStore row, or the stub shop's basket after
 * upload.
 */
package fenralix.app.aluminum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import aluminum.AluminumInfo;
import app.content.ImageUtils;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.FrameFlow;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.UploadJobTest;
import fenralix.app.photoprint.PhotoSelectMainActivityTest;
import fenralix.app.photoprint.id.PhotoFile;

/** Aluminum frame (home bridge aluminum_make), against the served frame data: update, design, options, picker, editor, cart row and its price. */
@RunWith(RobolectricTestRunner.class)
public class AluminumFrameTest {

    /** An aluminum frame of the first design and the day's photos, put in the cart: the edit screen that opened the cart. */
    private static AluminumEditActivity frameMade(Class<? extends android.content.ContentProvider> photos) throws Exception {
        // A no-op chooser keeps every option as served.
        return frameMade(photos, options -> { });
    }

    /** The same, with the options chosen as given. */
    private static AluminumEditActivity frameMade(Class<? extends android.content.ContentProvider> photos,
                                                  java.util.function.Consumer<AluminumFrameOptionActivity> choose) throws Exception {
        AluminumSelectImageActivity picker = FrameFlow.start(AluminumSelectImageActivity.class, pickerAsked(photos, choose));
        GridTaps.assertPickerFits(picker, picker.thumbnailList, picker.findViewById(R.id.nextButton));
        GridTaps.assertFoldersOpenAndClose(picker, picker.findViewById(R.id.albumButton), picker.albumList, picker.thumbnailList);
        // Tapping the header and the photos fills the two photo slots of the first design.
        GridTaps.pickByTaps(picker.thumbnailList, 2); // the date header and the photos tapped (RecyclerTouchListener mode 23)
        return edited(picker);
    }

    /** The picker's photos gone on to the editor, and the editor's cart button tapped: the edit screen. */
    private static AluminumEditActivity edited(AluminumSelectImageActivity picker) {
        // The next button starts the editor, whose Intent is read from the picker's shadow.
        picker.findViewById(R.id.nextButton).performClick();
        AluminumEditActivity edit = FrameFlow.start(AluminumEditActivity.class, shadowOf(picker).getNextStartedActivity());
        // The editor's static page layout must hold one frame per picked photo.
        assertEquals(2, AluminumEditActivity.pageLayout.frames.size());
        // Tapping cart starts the cart screen; callers read that Intent from the returned edit
        // screen.
        edit.findViewById(R.id.single_edit_cart).performClick();
        return edit;
    }

    /** The picker as the option screen starts it for a frame of the first design, with the options chosen as given, from home. */
    private static android.content.Intent pickerAsked(Class<? extends android.content.ContentProvider> photos,
                                                      java.util.function.Consumer<AluminumFrameOptionActivity> choose) throws Exception {
        ImageUtils.setLoginStatus(RuntimeEnvironment.getApplication(), true);
        MainHomeActivity home = FrameFlow.openFromHome("aluminum_make", photos);
        // the update dialog fetches the listed files on its own thread; the design list then opens
        AluminumFrameDesignSelectActivity designs = FrameFlow.start(AluminumFrameDesignSelectActivity.class, FrameFlow.nextStarted(home));
        FrameFlow.pick(0);
        AluminumFrameOptionActivity options = FrameFlow.start(AluminumFrameOptionActivity.class, shadowOf(designs).getNextStartedActivity());
        assertEquals("s10", options.sizeCode); // the second "_" part of the design's product xml name
        // The chooser runs before the next tap, so whatever it picks goes into the picker's
        // Intent.
        choose.accept(options);
        options.findViewById(R.id.plain_next).performClick();
        return FrameFlow.nextStarted(options);
    }

    @Test
    public void aOnePhotoFramesDaysHeaderTappedTwiceLeavesNothingPicked() throws Exception {
        android.content.Intent asked = pickerAsked(fenralix.app.photoprint.PhotoHeaderIconTest.TwoDays.class, options -> { });
        // The frame travels as the Serializable "AluminumFrame" extra, and the changed copy is put
        // back under the same key before the picker starts.
        AluminumInfo frame = (AluminumInfo) asked.getSerializableExtra("AluminumFrame");
        frame.count = 1; // a design of one photo (the served one has two)
        GridTaps.headerTwice(FrameFlow.start(AluminumSelectImageActivity.class, asked.putExtra("AluminumFrame", frame)).thumbnailList);
    }

    @Test
    public void lowResolutionPhotosKeptGoOnToTheEditorAndTheCart() throws Exception {
        PhotoSelectMainActivityTest.Gallery.width = 300; // under the size the frame's slots ask
        PhotoSelectMainActivityTest.Gallery.height = 400;
        // The Gallery sizes are static and shared with other tests, so finally restores 3000 x
        // 4000 whatever happens.
        try {
            AluminumSelectImageActivity picker = FrameFlow.start(AluminumSelectImageActivity.class, pickerAsked(PhotoSelectMainActivityTest.Gallery.class, options -> { }));
            GridTaps.tap(picker.thumbnailList, 0, () -> true); // the day's header: each photo asks in turn
            // Each low-resolution photo raises its own warning in turn, and each 그래도 사용 keeps one
            // more, so the selection grows to 1 and then 2.
            for (int kept = 1; kept <= 2; kept++) {
                assertEquals("해상도가 낮은 사진", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.image_warning_title)).getText().toString());
                ShadowDialog.getLatestDialog().findViewById(R.id.image_warning_ok).performClick(); // 그래도 사용
                FrameFlow.idle();
                assertEquals(kept, model.SelectionStore.selected.size());
            }
            // Kept low-resolution photos give the same cart row as full-size ones.
            assertArrayEquals(new String[]{"알루미늄액자", "심플 2컷 / 8x10", "59,000원"}, UploadJobTest.firstRow(UploadJobTest.cartAfter(edited(picker))));
            assertEquals(2, new CartStore(RuntimeEnvironment.getApplication()).loadAluminumCart(FrameFlow.lastCartRow().itemId).photos.size());
        } finally {
            PhotoSelectMainActivityTest.Gallery.width = 3000;
            PhotoSelectMainActivityTest.Gallery.height = 4000;
        }
    }

    @Test
    public void bridgeCodeLeadsToACartRowWithPhotosCropDesignSizeAndOptions() throws Exception {
        AluminumEditActivity edit = frameMade(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class);
        CartActivity cart = UploadJobTest.cartAfter(edit);
        assertArrayEquals(new String[]{"알루미늄액자", "심플 2컷 / 8x10", "59,000원"}, UploadJobTest.firstRow(cart)); // as the order sheet names it
        PrintItem row = FrameFlow.lastCartRow();
        assertEquals(24, row.productType);
        assertEquals(59000, row.flags); // the price the order adds up
        // The frame's design, size, colour, direction, price and photos are loaded back by the
        // cart row's itemId.
        AluminumInfo frame = new CartStore(RuntimeEnvironment.getApplication()).loadAluminumCart(row.itemId);
        assertEquals("d1", frame.templateCode);
        assertEquals("s10", frame.sizeCode);
        assertEquals("silver", frame.frameColor);
        assertEquals("width", frame.direction);
        assertEquals(59000, frame.price);
        assertEquals(2, frame.photos.size());
        // The slot's ratio is 1270/2032 = 0.625, so the 3000 x 4000 photo is bounded by its
        // height: 4000 × 0.625 = 2500 wide, checked within 1.
        PhotoFile second = (PhotoFile) frame.photos.get(1);
        // fitted to its half of the frame (1270 x 2032): the 3000 x 4000 photo keeps 2500 x 4000
        assertEquals(2500f, second.cropRight - second.cropLeft, 1f);
    }

    @Test
    public void aSecondSizeAndFrameChosenArePricedAsServed() throws Exception {
        // The size list's second entry and the frame list's second row are chosen before the next
        // tap.
        AluminumEditActivity edit = frameMade(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class, options -> {
            options.findViewById(R.id.aluminum_size).performClick();
            FrameFlow.pick(1); // 11x14 (79,000원)
            options.findViewById(R.id.aluminum_frame).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(null, 1, 1); // 슬림
            // Idling lets the option screen redraw its summary text before it is compared.
            FrameFlow.idle();
            assertEquals("알루미늄 액자 옵션 선택\n심플 2컷\n크기: 11x14 (79,000원)\n방향: width\n틀 색: silver\n틀: 슬림",
                    ((TextView) options.findViewById(R.id.plain_info)).getText().toString());
        });
        assertArrayEquals(new String[]{"알루미늄액자", "심플 2컷 / 11x14", "79,000원"}, UploadJobTest.firstRow(UploadJobTest.cartAfter(edit)));
        AluminumInfo frame = new CartStore(RuntimeEnvironment.getApplication()).loadAluminumCart(FrameFlow.lastCartRow().itemId);
        assertEquals("s11", frame.sizeCode);
        // The second frame row, 슬림, is stored as frameType 1.
        assertEquals(1, frame.frameType);
        assertEquals(79000, frame.price);
    }

    @Test
    public void aluminumFrameIsUploaded() throws Exception {
        // The Intent the edit screen started, the cart, is uploaded with RealPhotos as the
        // gallery.
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(shadowOf(frameMade(fenralix.app.GoodsSteps.RealPhotos.class)).getNextStartedActivity());
        assertEquals("LB,s10,S,1,0,0,1", basket.productInfo); // size, one copy
        assertEquals("d1,silver", basket.contentInfo); // design and frame colour
        // containsAll lets the basket carry other files besides these four.
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "delegate_img.jpg", "camera_1.jpg", "camera_2.jpg")));
        org.junit.Assert.assertEquals(2, fenralix.app.UploadJobTest.designPhotos(basket).size()); // named so by the design
    }
}
