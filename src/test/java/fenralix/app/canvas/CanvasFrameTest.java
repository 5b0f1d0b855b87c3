/*
 * Tests the canvas frame flow that starts from the home bridge code cp_canvas_make, using the
 * served designs. pickerOpened goes from home through the design list to the photo picker.
 * canvasMade then checks the picker's layout and folders, picks two photos, saves and returns the
 * make screen, which has already opened the cart. The tests read the stored canvas row, the basket
 * uploaded to the test shop server, and an edit of an uploaded row that has to reuse its basket.
 * The static SelectionStore is shared between picker and test, and FrameFlow builds each activity
 * from the intent the previous one started.
 */
package fenralix.app.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.FrameFlow;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.id.PhotoFile;

/** Canvas frame (home bridge cp_canvas_make), against the served designs: design, picker, make step, cart row. */
@RunWith(RobolectricTestRunner.class)
public class CanvasFrameTest {

    /** A canvas of the second design and the day's photos, made: the make screen that opened the cart. */
    private static CanvasFrameMakeProductActivity canvasMade(Class<? extends android.content.ContentProvider> photos) throws Exception {
        // Index 1 picks the second of the two served designs.
        CanvasFrameSelectImageActivity picker = pickerOpened(photos, 1);
        // The grid must fit under the screen with the save button still visible.
        GridTaps.assertPickerFits(picker, picker.photoRecycler, picker.findViewById(R.id.imgSaveBtn));
        GridTaps.assertFoldersOpenAndClose(picker, picker.findViewById(R.id.showPhotos2), picker.albumListLayout, picker.photoRecycler);
        // Two photos are picked by taps on the grid.
        GridTaps.pickByTaps(picker.photoRecycler, 2); // the date header and the photos tapped (RecyclerTouchListener mode 5)
        picker.findViewById(R.id.imgSaveBtn).performClick();
        // Saving starts the make screen, which is built from the picker's started intent.
        return FrameFlow.start(CanvasFrameMakeProductActivity.class, shadowOf(picker).getNextStartedActivity());
    }

    /** The picker of a canvas of the served design at that place, opened from home. */
    private static CanvasFrameSelectImageActivity pickerOpened(Class<? extends android.content.ContentProvider> photos, int design) {
        MainHomeActivity home = FrameFlow.openFromHome("cp_canvas_make", photos);
        CanvasFrameDesignSelectActivity designs = FrameFlow.start(CanvasFrameDesignSelectActivity.class, shadowOf(home).getNextStartedActivity());
        // The served design data yields exactly two designs, so indices 0 and 1 are the only valid
        // picks.
        assertEquals(2, designs.items.size());
        FrameFlow.pick(design);
        return FrameFlow.start(CanvasFrameSelectImageActivity.class, shadowOf(designs).getNextStartedActivity());
    }

    @Test
    public void aOnePhotoCanvasDaysHeaderTappedTwiceLeavesNothingPicked() throws Exception {
        // Design 0 takes one photo. Tapping the day header twice selects that day's photo and then
        // deselects it, so nothing stays picked.
        GridTaps.headerTwice(pickerOpened(fenralix.app.photoprint.PhotoHeaderIconTest.TwoDays.class, 0).photoRecycler); // 캔버스 1컷, its one photo
    }

    @Test
    public void bridgeCodeLeadsToACartRowWithPhotosCropDesignAndSize() throws Exception {
        CanvasFrameMakeProductActivity make = canvasMade(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class);

        assertEquals(CartActivity.class.getName(), FrameFlow.nextStarted(make).getComponent().getClassName());
        PrintItem row = FrameFlow.lastCartRow();
        assertEquals(20, row.productType);
        CanvasItem canvas = new CartStore(RuntimeEnvironment.getApplication()).loadCanvasFrame(row.itemId);
        assertEquals("cv02", canvas.templateCode);
        assertEquals("A3", canvas.sizeCode);
        assertEquals("canvas_a3", canvas.itemCode);
        assertEquals(37000, canvas.price);
        assertEquals(2, canvas.files.size());
        PhotoFile photo = (PhotoFile) canvas.files.get(0);
        // The crop is cut to the half's shape. Fitting a 3000-wide photo to 2970 x 2100 gives a
        // height of 3000 × 2100 / 2970 ≈ 2121, checked within 1.
        assertEquals(2121f, photo.cropBottom - photo.cropTop, 1f); // the 3000 x 4000 photo fitted to its 2970 x 2100 half
    }

    @Test
    public void canvasIsUploaded() throws Exception {
        // The upload runs from the cart intent that the make screen started, and returns the
        // basket the server recorded.
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(FrameFlow.nextStarted(canvasMade(fenralix.app.GoodsSteps.RealPhotos.class)));
        assertEquals("WD,A3,S,1,0,0,1", basket.productInfo); // size, one copy
        assertEquals("cv02,", basket.contentInfo);
        // Besides the design and the preview image, the basket holds each picked photo under its
        // camera file name.
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "delegate_img.jpg", "camera_1.jpg", "camera_2.jpg")));
        org.junit.Assert.assertEquals(2, fenralix.app.UploadJobTest.designPhotos(basket).size()); // named so by the design
    }

    /** Three camera pictures of one day, readable by the upload. */
    public static class ThreePhotos extends fenralix.app.GoodsSteps.RealPhotos {
        @Override
        protected int count() {
            // Three photos leave one photo unpicked, which the edit test can swap in.
            return 3;
        }
    }

    @Test
    public void uploadedCanvasRowsEditTakesOtherPhotosIntoItsBasket() throws Exception {
        android.content.Intent cartOpened = FrameFlow.nextStarted(canvasMade(ThreePhotos.class));
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(cartOpened);
        // The first upload names camera_3 and then camera_2 as the design's photos, in that order.
        assertEquals(java.util.List.of("camera_3.jpg", "camera_2.jpg"), fenralix.app.UploadJobTest.designPhotos(basket));
        CartActivity cart = fenralix.app.UploadJobTest.showCart(cartOpened);
        app.cart.adapter.CartItemViewHolder row = (app.cart.adapter.CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0);
        assertEquals(android.view.View.VISIBLE, row.getEditButton().getVisibility());
        // Edit opens the design screen for the row rather than starting a new product.
        row.getEditButton().performClick(); // 편집: the design's picker at once
        CanvasFrameDesignSelectActivity designs = FrameFlow.start(CanvasFrameDesignSelectActivity.class, shadowOf(cart).getNextStartedActivity());
        CanvasFrameSelectImageActivity picker = FrameFlow.start(CanvasFrameSelectImageActivity.class, FrameFlow.nextStarted(designs));
        // Each tap waits until the selection reaches the given size. Grid position 1 is picked
        // first, then position 3.
        GridTaps.tap(picker.photoRecycler, 1, () -> model.SelectionStore.selected.size() == 1);
        GridTaps.tap(picker.photoRecycler, 3, () -> model.SelectionStore.selected.size() == 2); // the grid's third (camera_1) where its second was
        picker.findViewById(R.id.imgSaveBtn).performClick();
        CanvasFrameMakeProductActivity make = FrameFlow.start(CanvasFrameMakeProductActivity.class, shadowOf(picker).getNextStartedActivity());
        shopserver.Shop.Basket edited = fenralix.app.GoodsSteps.upload(FrameFlow.nextStarted(make)); // the row, ordered again
        // The same basket number shows that the edited row is uploaded into its existing basket
        // and does not make a new one.
        assertEquals(basket.basketNo, edited.basketNo);
        assertEquals(java.util.List.of("camera_3.jpg", "camera_1.jpg"), fenralix.app.UploadJobTest.designPhotos(edited));
    }
}
