package fenralix.app.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.ixritra.db.CartStore;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.general.GridTaps;
import fenralix.app.output.designid.DesignIDSelectActivity;
import fenralix.app.output.designid.DesignIdMakeProductActivity;
import fenralix.app.photoprint.PrintProductJobs;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Design ID (home code designid_make): the served design list, a design's pages, the device photos into its slots, to the cart and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DesignIdJobTest {

    @Test
    public void fromTheHomeCodeThroughTheDesignListAndThePickerToTheUploadedOrder() throws Exception {
        DesignIDSelectActivity designs = PrintProductJobs.openFromHome("designid_make", "config/output_22.xml", DesignIDSelectActivity.class);
        Intent update = shadowOf(designs).getNextStartedActivity(); // the design list is not on the device yet
        OutputDesignUpdateActivity updater = Robolectric.buildActivity(OutputDesignUpdateActivity.class, update).setup().get();
        PrintProductJobs.waitFor(updater::isFinishing);
        shadowOf(designs).receiveResult(update, shadowOf(updater).getResultCode(), null);
        ListView list = designs.findViewById(R.id.product_select_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        Intent pick = PrintProductJobs.next(designs);
        OutputSelectDuplicationImageActivity picker = Robolectric.buildActivity(OutputSelectDuplicationImageActivity.class, pick).setup().get();
        PrintProductJobs.waitFor(() -> picker.photoAdapter != null && picker.photoAdapter.getItemCount() == 3);
        GridTaps.tap(picker.photoRecycler, 0, () -> SelectionStore.selectedItems.size() == 2); // the day's two photos into the two slots
        picker.findViewById(2131362075).performClick();

        Intent make = shadowOf(picker).getNextStartedActivity();
        assertEquals(DesignIdMakeProductActivity.class.getName(), make.getComponent().getClassName());
        DesignIdMakeProductActivity maker = Robolectric.buildActivity(DesignIdMakeProductActivity.class, make).setup().get();
        assertNotNull(((android.widget.ImageView) maker.findViewById(R.id.single_edit_preview)).getDrawable());
        Intent cart = PrintProductJobs.next(maker);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        CartStore store = new CartStore(maker);
        store.openDatabase();
        assertNotNull(store.getCartItem(String.valueOf(maker.config.id)));
        store.closeDatabase();

        shopserver.Shop.Basket basket = PrintProductJobs.uploaded("h3_designid");
        assertEquals("G,did3x4,3x4,0,0,0,1", basket.productInfo); // the design ID code and size, one copy
        assertEquals(basket.files.toString(), 2, basket.files.stream().filter(f -> f.startsWith("cal")).count()); // both photos
    }
}
