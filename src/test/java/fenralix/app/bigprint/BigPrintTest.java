/*
 * Runs the A3 big print flow from the home bridge code against the served data. pickerOpened goes
 * from home through the design update to the A3 design list, takes the first design and checks the
 * picker's layout. printMade picks one photo there and starts the make screen from the Intent that
 * follows. The tests then read the saved cart row through CartStore, the preview file, or the stub
 * shop's basket after upload.
 */
package fenralix.app.bigprint;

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
import app.ui.BigPrintData;
import fenralix.app.CartActivity;
import fenralix.app.FrameFlow;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.id.PhotoFile;

/** Big print (home bridge big_print_a3_make), against the served data: update, design, picker, make step, cart row. */
@RunWith(RobolectricTestRunner.class)
public class BigPrintTest {

    /** An A3 big print of the first design and the day's photo, made: the make screen that opened the cart. */
    private static BigPrintMakeProductActivity printMade(Class<? extends android.content.ContentProvider> photos) throws Exception {
        BigPrintSelectImageActivity picker = pickerOpened(photos);
        // One photo is asked for, so picking it starts the next screen with no separate next
        // button.
        GridTaps.pickOne(picker, picker.photoRecyclerView); // one photo asked: tapped and seen large (RecyclerTouchListener mode 24)
        return FrameFlow.start(BigPrintMakeProductActivity.class, FrameFlow.nextStarted(picker));
    }

    /** The picker of an A3 big print of the first design, opened from home. */
    private static BigPrintSelectImageActivity pickerOpened(Class<? extends android.content.ContentProvider> photos) throws Exception {
        MainHomeActivity home = FrameFlow.openFromHome("big_print_a3_make", photos);
        // the update dialog fetches the design layouts, then the design list of the A3 product opens
        BigPrintDesignSelectActivity designs = FrameFlow.start(BigPrintDesignSelectActivity.class, FrameFlow.nextStarted(home));
        // The A3 code opens the design list at product index 2.
        assertEquals(2, designs.productIndex);
        FrameFlow.pick(0);
        BigPrintSelectImageActivity picker = FrameFlow.start(BigPrintSelectImageActivity.class, shadowOf(designs).getNextStartedActivity());
        GridTaps.assertPickerFits(picker, picker.photoRecyclerView); // one photo: no 다음, the picked photo moves on
        return picker;
    }

    @Test
    public void aDaysHeaderTappedTwiceLeavesNothingPicked() throws Exception {
        GridTaps.headerTwice(pickerOpened(fenralix.app.photoprint.PhotoHeaderIconTest.TwoDays.class).photoRecyclerView); // its one photo
    }

    @Test
    public void bridgeCodeLeadsToACartRowWithPhotoCropDesignAndSize() throws Exception {
        BigPrintMakeProductActivity make = printMade(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class);

        // The make screen opens the cart once the print is made.
        assertEquals(CartActivity.class.getName(), FrameFlow.nextStarted(make).getComponent().getClassName());
        PrintItem row = FrameFlow.lastCartRow();
        // Big prints are stored with productType 23.
        assertEquals(23, row.productType);
        BigPrintData print = new CartStore(RuntimeEnvironment.getApplication()).loadBigPrintCart(row.itemId);
        assertEquals("A3", print.sizeCode);
        assertEquals("bp01", print.templateCode);
        assertEquals("bigprint_full.xml", print.layout);
        assertEquals(19000, print.price);
        assertEquals(1, print.photoFiles.size());
        PhotoFile photo = (PhotoFile) print.photoFiles.get(0);
        // The frame's ratio is 2970/4200 ≈ 0.7071, so the 3000 x 4000 photo is bounded by its
        // height: 4000 × 0.7071 ≈ 2828 wide, checked within 1.
        assertEquals(2828f, photo.cropRight - photo.cropLeft, 1f); // the 3000 x 4000 photo fitted to the 2970 x 4200 frame
        // The preview must exist as a file at the path BookUtils gives for the row's itemId.
        assertTrue(new File(BookUtils.getPreviewPath(row.itemId)).isFile()); // the preview the upload sends
    }

    @Test
    public void bigPrintIsUploaded() throws Exception {
        // The cart Intent the make screen started is uploaded with RealPhotos as the gallery.
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(FrameFlow.nextStarted(printMade(fenralix.app.GoodsSteps.RealPhotos.class)));
        assertEquals("LL,A3,S,1,0,0,1", basket.productInfo); // the A3 product, one copy
        assertEquals("bp01,none", basket.contentInfo);
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "delegate_img.jpg")));
        // Exactly one uploaded file starts with "camera_", so the single photo is sent once.
        assertEquals(1, basket.files.stream().filter(f -> f.startsWith("camera_")).count()); // the photo, under its own name
        org.junit.Assert.assertEquals(1, fenralix.app.UploadJobTest.designPhotos(basket).size()); // named so by the design
    }
}
