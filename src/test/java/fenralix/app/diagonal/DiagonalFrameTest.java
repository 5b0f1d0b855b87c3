package fenralix.app.diagonal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.instagram.CardProductInfo;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.CartActivity;
import fenralix.app.FrameFlow;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.photoprint.id.PhotoFile;

/** Diagonal wood frame (home bridge diagonal_make), against the served frame data: update, design, frame choice, picker, editor, cart row. */
@RunWith(RobolectricTestRunner.class)
public class DiagonalFrameTest {

    @Test
    public void bridgeCodeLeadsToACartRowWithPhotosCropDesignSizeAndFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameFlow.loadGallery();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home.getJsBridge().getClickData("diagonal_make");
        DiagonalFrameDesignSelectActivity designs = FrameFlow.start(DiagonalFrameDesignSelectActivity.class, FrameFlow.nextStarted(home));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        DiagonalFrameOptionActivity options = FrameFlow.start(DiagonalFrameOptionActivity.class, shadowOf(designs).getNextStartedActivity());
        options.findViewById(R.id.plain_info).performClick(); // the frame list (ListItemEvent, closed through DismissHandler 1)
        ListView frames = ShadowDialog.getLatestDialog().findViewById(R.id.lv_items);
        shadowOf(frames).performItemClick(1);
        FrameFlow.idle();
        assertEquals("walnut", options.selectedFrame.code);
        options.findViewById(R.id.plain_next).performClick();
        DiagonalSelectImageActivity picker = FrameFlow.start(DiagonalSelectImageActivity.class, shadowOf(options).getNextStartedActivity());
        DiagonalSelectImageActivity.toggleGroupSelection(picker, 0); // a tap on the date header (RecyclerTouchListener mode 0)
        FrameFlow.idle();
        picker.findViewById(R.id.confirmButton).performClick();
        DiagonalEditActivity edit = FrameFlow.start(DiagonalEditActivity.class, shadowOf(picker).getNextStartedActivity());
        edit.findViewById(R.id.single_edit_cart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick(); // "go to the cart?" (DismissHandler 0)
        FrameFlow.idle();

        assertEquals(CartActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(app);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(28, row.productType);
        CardProductInfo frame = store.loadDiagonalFrame(row.itemId);
        store.close();
        assertEquals("dg01", frame.designCode);
        assertEquals("s30", frame.templateCode);
        assertEquals("walnut", frame.optionCode);
        assertEquals(45000, frame.price);
        assertEquals(2, frame.photos.size());
        PhotoFile photo = (PhotoFile) frame.photos.get(0);
        assertEquals(2000f, photo.cropRight - photo.cropLeft, 1f); // fitted to its half (1500 x 3000) of the frame
    }
}
