package fenralix.app.metalframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.model.ProductPrice;
import fenralix.app.CartActivity;
import fenralix.app.FrameFlow;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.photoprint.id.PhotoFile;
import model.MetalFrame;

/** Metal frame (home bridge metal_rectangle_make), against the served data: update, designs of the code's shape, picker, setting screen, cart row. */
@RunWith(RobolectricTestRunner.class)
public class MetalFrameTest {

    @Test
    public void rectangleCodeLeadsToACartRowWithPhotosCropAndDesign() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameFlow.loadGallery();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home.getJsBridge().getClickData("metal_rectangle_make");
        FrameFlow.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick(); // the update dialog: download the data
        MetalFrameDesignSelectActivity designs = FrameFlow.start(MetalFrameDesignSelectActivity.class, FrameFlow.nextStarted(home));
        assertEquals(1, designs.designs.size()); // only the rectangle design of the two
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        MetalFrameSelectImageActivity picker = FrameFlow.start(MetalFrameSelectImageActivity.class, shadowOf(designs).getNextStartedActivity());
        MetalFrameSelectImageActivity.toggleGroupSelection(picker, 0); // a tap on the date header (RecyclerTouchListener mode 11)
        FrameFlow.idle();
        picker.findViewById(R.id.sort_button_panel).performClick();
        MetalFramePhotoSettingActivity setting = FrameFlow.start(MetalFramePhotoSettingActivity.class, shadowOf(picker).getNextStartedActivity());
        setting.findViewById(R.id.single_edit_cart).performClick();

        assertEquals(CartActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        CartStore store = new CartStore(app);
        PrintItem row = store.loadCartItems(null).get(0);
        assertEquals(6, row.productType);
        ProductPrice frame = store.loadMetalFrame(row.itemId);
        MetalFrame shown = store.findMetalFrame(row.itemId);
        store.close();
        assertEquals(1, frame.productType); // the price code YA01 of the start information
        assertEquals("mf02", frame.design.code);
        assertEquals("직사각 2컷", shown.design.label);
        assertEquals(2, frame.photos.size());
        PhotoFile photo = (PhotoFile) frame.photos.get(1);
        assertEquals(1840f, photo.cropBottom - photo.cropTop, 1f); // the 3000 x 4000 photo fitted to its 2200 x 1350 slot
    }
}
