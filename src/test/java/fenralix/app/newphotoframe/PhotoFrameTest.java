/*
 * Robolectric tests that drive the new photo frame from its home code through the design list, the
 * photo picker and the make screen, then check the cart row, the stored frame and the upload.
 * pickerOpened opens home, takes the first served design and checks the picker's layout and
 * folders. frameMade builds on it by picking one photo and starting the make screen. Each step
 * starts the activity that the previous screen queued, so the helpers must run in this order. The
 * last test also edits the uploaded row back through the same chain.
 */
package fenralix.app.newphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.content.BookUtils;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.FrameFlow;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.id.PhotoFile;

/** New photo frame (home bridge simple_lineframe_make), against the served designs: design, picker, make step, cart row. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameTest {

    /** A line frame of the first design and the day's photo, made: the make screen that opened the cart. */
    private static PhotoFrameMakeProductActivity frameMade(Class<? extends android.content.ContentProvider> photos) throws Exception {
        // The picker has already passed its layout and folder checks before any photo is tapped,
        // so the tap below works on the grid those checks left.
        PhotoFrameSelectImageActivity picker = pickerOpened(photos);
        GridTaps.pickOne(picker, picker.photoRecyclerView); // one photo asked: tapped and seen large (RecyclerTouchListener mode 15)
        // The intent the picker queued after the pick starts the make screen. The callers then
        // read the intent the make screen queued in turn, which is the cart.
        return FrameFlow.start(PhotoFrameMakeProductActivity.class, FrameFlow.nextStarted(picker));
    }

    /** The picker of a line frame of the first design, opened from home. */
    private static PhotoFrameSelectImageActivity pickerOpened(Class<? extends android.content.ContentProvider> photos) throws Exception {
        MainHomeActivity home = FrameFlow.openFromHome("simple_lineframe_make", photos);
        // Home queues the design screen's intent, so the design screen is built from what the
        // shadow reports as started next.
        PhotoFrameDesignSelectActivity designs = FrameFlow.start(PhotoFrameDesignSelectActivity.class, shadowOf(home).getNextStartedActivity());
        // Index 0 chooses the first served design.
        FrameFlow.pick(0);
        PhotoFrameSelectImageActivity picker = FrameFlow.start(PhotoFrameSelectImageActivity.class, shadowOf(designs).getNextStartedActivity());
        // The layout check runs before any tap, on the freshly loaded grid, with the create button
        // as the control that must fit.
        GridTaps.assertPickerFits(picker, picker.photoRecyclerView, picker.findViewById(R.id.creatProductButton));
        GridTaps.assertFoldersOpenAndClose(picker, picker.findViewById(R.id.allPhotoBtn), picker.mCategoryList, picker.photoRecyclerView);
        return picker;
    }

    @Test
    public void aDaysHeaderTappedTwiceLeavesNothingPicked() throws Exception {
        // This runs against the TwoDays provider, so the header belongs to a day with photos. Two
        // taps must toggle that day's selection on and then off again.
        GridTaps.headerTwice(pickerOpened(fenralix.app.photoprint.PhotoHeaderIconTest.TwoDays.class).photoRecyclerView); // its one photo
    }

    @Test
    public void bridgeCodeLeadsToACartRowWithPhotoCropDesignAndSize() throws Exception {
        PhotoFrameMakeProductActivity make = frameMade(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class);

        // Making the frame is expected to move straight on to the cart screen.
        assertEquals(CartActivity.class.getName(), FrameFlow.nextStarted(make).getComponent().getClassName());
        PrintItem row = FrameFlow.lastCartRow();
        assertEquals(13, row.productType);
        // The frame is stored apart from the cart row and is loaded by the row's itemId, so both
        // share that id.
        PhotoFrame frame = new CartStore(RuntimeEnvironment.getApplication()).loadPhotoFrame(row.itemId);
        assertEquals("pf01", frame.templateCode);
        assertEquals("8x10", frame.sizeCode);
        assertEquals("frame_simple_8x10", frame.itemCode);
        assertEquals(25000, frame.price);
        assertEquals(1, frame.photoFiles.size());
        PhotoFile photo = (PhotoFile) frame.photoFiles.get(0);
        // Worked example: the frame's aspect is 2540 / 2032 = 1.25. A 3000-wide photo fitted at
        // full width therefore needs 3000 × 1.25 = 3750 of its 4000 height, within a tolerance of
        // 1.
        assertEquals(3750f, photo.cropBottom - photo.cropTop, 1f); // the 3000 x 4000 photo fitted to the 2032 x 2540 frame
        // The make step must also leave a rendered file at the item's path.
        assertTrue(new File(BookUtils.getItemPath(row.itemId)).isFile()); // the picture the upload sends
    }

    @Test
    public void photoFrameIsUploadedAndItsRowEditedIntoTheBasket() throws Exception {
        // The user number is written before the flow starts, so the upload has an account to send
        // under.
        RuntimeEnvironment.getApplication().getSharedPreferences("fenralix_photo", 0).edit().putString("user_no", "74002").commit(); // as the login leaves it
        android.content.Intent cartOpened = FrameFlow.nextStarted(frameMade(fenralix.app.GoodsSteps.RealPhotos.class));
        // Uploading from the cart-opening intent returns the basket as the test server received
        // it.
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(cartOpened);
        assertEquals("FW,8x10,H,1,0,0,1", basket.productInfo); // size, one copy
        assertEquals("pf01,", basket.contentInfo);
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "delegate_img.jpg")));
        // Exactly one uploaded file starts with camera_, matching the single picked photo.
        assertEquals(1, basket.files.stream().filter(f -> f.startsWith("camera_")).count()); // the photo, under its own name
        org.junit.Assert.assertEquals(1, fenralix.app.UploadJobTest.designPhotos(basket).size()); // named so by the design

        CartActivity cart = fenralix.app.UploadJobTest.showCart(cartOpened);
        app.cart.adapter.CartItemViewHolder row = (app.cart.adapter.CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0);
        // The first selected cart item is flagged isBook once it has been matched with the
        // uploaded basket.
        assertTrue(cart.selectedItems.get(0).isBook); // matched with its basket
        assertEquals(android.view.View.VISIBLE, row.getEditButton().getVisibility()); // the uploaded row keeps its 편집
        row.getEditButton().performClick();
        // Edit goes from the cart straight to the design screen. There is no home step and no
        // FrameFlow.pick here.
        PhotoFrameDesignSelectActivity designs = FrameFlow.start(PhotoFrameDesignSelectActivity.class, shadowOf(cart).getNextStartedActivity());
        PhotoFrameSelectImageActivity picker = FrameFlow.start(PhotoFrameSelectImageActivity.class, FrameFlow.nextStarted(designs));
        GridTaps.pickOne(picker, picker.photoRecyclerView);
        PhotoFrameMakeProductActivity make = FrameFlow.start(PhotoFrameMakeProductActivity.class, FrameFlow.nextStarted(picker));
        // The re-upload reports the same basket number, so the edit replaces the basket rather
        // than adding a new one.
        assertEquals(basket.basketNo, fenralix.app.GoodsSteps.upload(FrameFlow.nextStarted(make)).basketNo); // the row, ordered again
    }
}
