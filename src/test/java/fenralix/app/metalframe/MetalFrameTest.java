/*
 * Runs the metal frame product end to end from the home page's bridge code: the update dialog, the
 * design list filtered by the code's shape, the photo picker, the setting screen, and then the
 * stored cart row or its upload. frameMade holds the shared path. It must run right after
 * FrameFlow.openFromHome, because its first step presses the update dialog that opening home
 * leaves showing. Each step hands the intent started by one screen to FrameFlow.start, which
 * builds the next activity from it.
 */
package fenralix.app.metalframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.model.ProductPrice;
import fenralix.app.CartActivity;
import fenralix.app.FrameFlow;
import fenralix.app.MainHomeActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.photoprint.id.PhotoFile;
import model.MetalFrame;

/** Metal frame (home bridge metal_rectangle_make), against the served data: update, designs of the code's shape, picker, setting screen, cart row. */
@RunWith(RobolectricTestRunner.class)
public class MetalFrameTest {

    /** A rectangle metal frame of the day's photos, put in the cart: the setting screen that opened the cart. */
    private static MetalFramePhotoSettingActivity frameMade(MainHomeActivity home) throws Exception {
        // The latest dialog is taken to be the update prompt left by opening home; its btnRight
        // starts the download that the design list below reads.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick(); // the update dialog: download the data
        MetalFrameDesignSelectActivity designs = FrameFlow.start(MetalFrameDesignSelectActivity.class, FrameFlow.nextStarted(home));
        // The served data has two designs but only one matches the rectangle shape, so a count of
        // 1 shows the list is filtered by the code's shape.
        assertEquals(1, designs.designs.size()); // only the rectangle design of the two
        FrameFlow.pick(0);
        MetalFrameSelectImageActivity picker = FrameFlow.start(MetalFrameSelectImageActivity.class, shadowOf(designs).getNextStartedActivity());
        // Two taps fill both slots of the chosen design, giving the two photos counted in the cart
        // row later.
        GridTaps.pickByTaps(picker.photoRecyclerView, 2); // the date header and the photos tapped (RecyclerTouchListener mode 11)
        picker.findViewById(R.id.sort_button_panel).performClick();
        MetalFramePhotoSettingActivity setting = FrameFlow.start(MetalFramePhotoSettingActivity.class, shadowOf(picker).getNextStartedActivity());
        // single_edit_cart stores the item and starts the cart; callers read that started intent
        // from the returned setting activity.
        setting.findViewById(R.id.single_edit_cart).performClick();
        return setting;
    }

    @Test
    public void rectangleCodeLeadsToACartRowWithPhotosCropAndDesign() throws Exception {
        MainHomeActivity home = FrameFlow.openFromHome("metal_rectangle_make");
        MetalFramePhotoSettingActivity setting = frameMade(home);
        assertEquals(CartActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        PrintItem row = FrameFlow.lastCartRow();
        // Product type 6 is what marks this cart row as a metal frame.
        assertEquals(6, row.productType);
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        ProductPrice frame = store.loadMetalFrame(row.itemId);
        MetalFrame shown = store.findMetalFrame(row.itemId);
        assertEquals(1, frame.productType); // the price code YA01 of the start information
        assertEquals("mf02", frame.design.code);
        assertEquals("직사각 2컷", shown.design.label);
        assertEquals(2, frame.photos.size());
        PhotoFile photo = (PhotoFile) frame.photos.get(1);
        // Worked example: the slot's ratio is 2200/1350, so a 3000-wide photo keeps its full width
        // and is cut to 3000 × 1350 / 2200 ≈ 1840.9 high, within the 1-pixel tolerance of 1840.
        assertEquals(1840f, photo.cropBottom - photo.cropTop, 1f); // the 3000 x 4000 photo fitted to its 2200 x 1350 slot

        // the downloaded data's version is kept: the next time the design list opens at once
        home.getJsBridge().getClickData("metal_square_make");
        // The first run stored the data's version, so no update dialog comes first and the next
        // started intent is already the design list, carrying the new code.
        Intent again = FrameFlow.nextStarted(home);
        assertEquals(MetalFrameDesignSelectActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("metal_square_make", again.getStringExtra("ProductCode"));
    }

    @Test
    public void eachBridgeCodeKeepsItsShape() {
        // Each pair holds a bridge code and the shape the design screen should derive from it; the
        // plain frame code gives an empty shape.
        String[][] shapes = {{"frame_metal_make", ""}, {"metal_square_make", "square"}, {"metal_rectangle_make", "rectangle"}};
        for (String[] code : shapes) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetalFrameDesignSelectActivity.class).putExtra("ProductCode", code[0]);
            // Only create() runs, which is enough for shape() to read the ProductCode extra; the
            // activity is neither started nor resumed.
            assertEquals(code[1], Robolectric.buildActivity(MetalFrameDesignSelectActivity.class, intent).create().get().shape());
        }
    }

    @Test
    public void metalFrameIsUploaded() throws Exception {
        MainHomeActivity home = FrameFlow.openFromHome("metal_rectangle_make", fenralix.app.GoodsSteps.RealPhotos.class);
        shopserver.Shop.Basket basket = fenralix.app.GoodsSteps.upload(shadowOf(frameMade(home)).getNextStartedActivity());
        assertEquals("YA,YA01,1,0,0,0,1", basket.productInfo); // one copy
        assertEquals("mf02,", basket.contentInfo);
        // One pp_ file per photo sits beside the layout and preview files; containsAll allows the
        // basket to hold other files too.
        assertTrue(basket.files.containsAll(java.util.List.of("podlite.xml", "delegate_img.jpg", "pp_0000.jpg", "pp_0001.jpg")));
        // designPhotos keeps only the photo files, so an equal list shows the two photos were
        // named in the design's order.
        assertEquals(java.util.List.of("pp_0000.jpg", "pp_0001.jpg"), fenralix.app.UploadJobTest.designPhotos(basket)); // named by the design as put
    }
}
