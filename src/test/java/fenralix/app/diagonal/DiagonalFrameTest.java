/*
 * Tests the diagonal wood frame flow started by the home bridge code diagonal_make, using the
 * served frame data. pickerAsked goes from home through the design list and the option screen,
 * where walnut is picked from a list dialog, and returns the picker intent without building the
 * picker. frameMade builds the picker, checks its layout and folders, picks two photos, and puts
 * the frame in the cart from the editor, answering OK to the cart question. The tests then read
 * the stored frame row and the uploaded basket. Each activity is built from the intent the one
 * before it started.
 */
package fenralix.app.diagonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.instagram.CardProductInfo;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.FrameFlow;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.id.PhotoFile;

/** Diagonal wood frame (home bridge diagonal_make), against the served frame data: update, design, frame choice, picker, editor, cart row. */
@RunWith(RobolectricTestRunner.class)
public class DiagonalFrameTest {

    /** A walnut diagonal frame of the first design and the day's photos, put in the cart: the edit screen that opened the cart. */
    private static DiagonalEditActivity frameMade(Class<? extends android.content.ContentProvider> photos) throws Exception {
        // The picker is built here, not in pickerAsked, so one test can change the frame in the
        // intent first.
        DiagonalSelectImageActivity picker = FrameFlow.start(DiagonalSelectImageActivity.class, pickerAsked(photos));
        GridTaps.assertPickerFits(picker, picker.photoRecyclerView, picker.findViewById(R.id.confirmButton));
        GridTaps.assertFoldersOpenAndClose(picker, picker.findViewById(R.id.localPhotoLayout), picker.folderContainer, picker.photoRecyclerView);
        // Two photos are picked by taps on the grid.
        GridTaps.pickByTaps(picker.photoRecyclerView, 2); // the date header and the photos tapped (RecyclerTouchListener mode 0)
        picker.findViewById(R.id.confirmButton).performClick();
        DiagonalEditActivity edit = FrameFlow.start(DiagonalEditActivity.class, shadowOf(picker).getNextStartedActivity());
        edit.findViewById(R.id.single_edit_cart).performClick();
        // The cart question is answered OK, and idling lets the editor start the cart.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick(); // "go to the cart?" (DismissHandler 0)
        FrameFlow.idle();
        return edit;
    }

    /** The picker as the option screen starts it for a walnut frame of the first design, from home. */
    private static Intent pickerAsked(Class<? extends android.content.ContentProvider> photos) throws Exception {
        MainHomeActivity home = FrameFlow.openFromHome("diagonal_make", photos);
        DiagonalFrameDesignSelectActivity designs = FrameFlow.start(DiagonalFrameDesignSelectActivity.class, FrameFlow.nextStarted(home));
        FrameFlow.pick(0);
        DiagonalFrameOptionActivity options = FrameFlow.start(DiagonalFrameOptionActivity.class, shadowOf(designs).getNextStartedActivity());
        // This opens the frame list dialog. Item 1 is picked from its ListView, and the assertion
        // below confirms that item 1 is walnut.
        options.findViewById(R.id.plain_info).performClick(); // the frame list (ListItemEvent, closed through DismissHandler 1)
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_items)).performItemClick(1);
        FrameFlow.idle();
        assertEquals("walnut", options.selectedFrame.code);
        // Next starts the picker. Its intent is returned unstarted.
        options.findViewById(R.id.plain_next).performClick();
        return shadowOf(options).getNextStartedActivity();
    }

    @Test
    public void aOnePhotoFramesDaysHeaderTappedTwiceLeavesNothingPicked() throws Exception {
        Intent asked = pickerAsked(fenralix.app.photoprint.PhotoHeaderIconTest.TwoDays.class);
        CardProductInfo frame = (CardProductInfo) asked.getSerializableExtra("DiagonalFrame");
        // The served design has two photos. Changing the count to 1 and writing the frame back
        // into the intent gives a one-photo picker, in which a header tapped twice must leave
        // nothing picked.
        frame.photoCount = 1; // a design of one photo (the served one has two)
        GridTaps.headerTwice(FrameFlow.start(DiagonalSelectImageActivity.class, asked.putExtra("DiagonalFrame", frame)).photoRecyclerView);
    }

    @Test
    public void bridgeCodeLeadsToACartRowWithPhotosCropDesignSizeAndFrame() throws Exception {
        // The Gallery provider's photos are 3000 x 4000, which the crop check below relies on.
        DiagonalEditActivity edit = frameMade(fenralix.app.photoprint.PhotoSelectMainActivityTest.Gallery.class);

        assertEquals(CartActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        PrintItem row = FrameFlow.lastCartRow();
        assertEquals(28, row.productType);
        CardProductInfo frame = new CartStore(RuntimeEnvironment.getApplication()).loadDiagonalFrame(row.itemId);
        assertEquals("dg01", frame.designCode);
        assertEquals("s30", frame.templateCode);
        assertEquals("walnut", frame.optionCode);
        assertEquals(45000, frame.price);
        assertEquals(2, frame.photos.size());
        PhotoFile photo = (PhotoFile) frame.photos.get(0);
        // Each photo is fitted to a 1500 x 3000 half (1 : 2). The full 4000 height is kept, so the
        // width is 4000 × 1500 / 3000 = 2000.
        assertEquals(2000f, photo.cropRight - photo.cropLeft, 1f); // fitted to its half (1500 x 3000) of the frame
    }

    @Test
    public void diagonalFrameIsUploaded() throws Exception {
        // The upload starts from the cart intent that the editor started.
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(shadowOf(frameMade(fenralix.app.GoodsSteps.RealPhotos.class)).getNextStartedActivity());
        assertEquals("LD,s30,S,1,0,0,1", basket.productInfo); // size, one copy
        assertEquals("nwd,dg01", basket.contentInfo);
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "delegate_img.jpg", "camera_1.jpg", "camera_2.jpg")));
        // Two photos are named in the design, one for each half of the frame.
        org.junit.Assert.assertEquals(2, fenralix.app.UploadJobTest.designPhotos(basket).size()); // named so by the design
    }
}
