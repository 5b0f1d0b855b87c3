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
import fenralix.app.photoprint.id.PhotoFile;

/** New photo frame (home bridge simple_lineframe_make), against the served designs: design, picker, make step, cart row. */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameTest {

    @Test
    public void bridgeCodeLeadsToACartRowWithPhotoCropDesignAndSize() throws Exception {
        MainHomeActivity home = FrameFlow.openFromHome("simple_lineframe_make");
        PhotoFrameDesignSelectActivity designs = FrameFlow.start(PhotoFrameDesignSelectActivity.class, shadowOf(home).getNextStartedActivity());
        FrameFlow.pick(0);
        PhotoFrameSelectImageActivity picker = FrameFlow.start(PhotoFrameSelectImageActivity.class, shadowOf(designs).getNextStartedActivity());
        PhotoFrameSelectImageActivity.handleGroupClick(picker, 0); // a tap on the date header
        FrameFlow.idle();
        picker.findViewById(R.id.creatProductButton).performClick();
        PhotoFrameMakeProductActivity make = FrameFlow.start(PhotoFrameMakeProductActivity.class, shadowOf(picker).getNextStartedActivity());

        assertEquals(CartActivity.class.getName(), FrameFlow.nextStarted(make).getComponent().getClassName());
        PrintItem row = FrameFlow.lastCartRow();
        assertEquals(13, row.productType);
        PhotoFrame frame = new CartStore(RuntimeEnvironment.getApplication()).loadPhotoFrame(row.itemId);
        assertEquals("pf01", frame.templateCode);
        assertEquals("8x10", frame.sizeCode);
        assertEquals("frame_simple_8x10", frame.itemCode);
        assertEquals(25000, frame.price);
        assertEquals(1, frame.photoFiles.size());
        PhotoFile photo = (PhotoFile) frame.photoFiles.get(0);
        assertEquals(3750f, photo.cropBottom - photo.cropTop, 1f); // the 3000 x 4000 photo fitted to the 2032 x 2540 frame
        assertTrue(new File(BookUtils.getItemPath(row.itemId)).isFile()); // the picture the upload sends
    }
}
