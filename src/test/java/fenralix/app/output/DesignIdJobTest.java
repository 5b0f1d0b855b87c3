/*
 * Robolectric tests of two output products, a design ID and an A3 poster, sharing one path in
 * toTheCart. That path opens the home code with an output config chosen by kind and runs the
 * design updater, because the list is not yet on the device. It then picks the single served
 * design, fills its photo slots, and checks the make preview, the stored cart row and the price
 * shown in the cart. Each test then reads the uploaded basket through PrintProductJobs.uploaded
 * and checks its codes, files and price.
 */
package fenralix.app.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.ixritra.db.CartStore;
import fenralix.app.CartActivity;
import fenralix.app.R;
import fenralix.app.UploadJobTest;
import fenralix.app.general.GridTaps;
import fenralix.app.output.designid.DesignIDSelectActivity;
import fenralix.app.output.designid.DesignIdMakeProductActivity;
import fenralix.app.photoprint.PrintProductJobs;
import model.SelectionStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Design ID (home code designid_make) and a poster (poster_make_a3): the served design list, a design's pages, the device
 * photos into its slots, to the cart at the start information's price of the design's code, and uploaded at that price.
 */
@RunWith(RobolectricTestRunner.class)
public class DesignIdJobTest {

    /** From the home code through the design list and the picker (the day's photos, as many as the slots) to the cart; its row's price as shown. */
    private static OutputMakeProductActivity toTheCart(String code, int kind, Class<? extends OutputDesignSelectActivity> screen,
                                                       int photos, Class<? extends Activity> maker, String price) throws Exception {
        // The config path is built from kind: for example, kind 22 gives config/output_22.xml.
        OutputDesignSelectActivity designs = PrintProductJobs.openFromHome(code, "config/output_" + kind + ".xml", screen);
        Intent update = shadowOf(designs).getNextStartedActivity(); // the design list is not on the device yet
        // The updater runs to its end, and its result code is handed back to the design screen,
        // which only then lists the design.
        OutputDesignUpdateActivity updater = Robolectric.buildActivity(OutputDesignUpdateActivity.class, update).setup().get();
        PrintProductJobs.waitFor(updater::isFinishing);
        shadowOf(designs).receiveResult(update, shadowOf(updater).getResultCode(), null);
        ListView list = designs.findViewById(R.id.product_select_list);
        // Exactly one design is served, so position 0 below is that design.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        Intent pick = PrintProductJobs.next(designs);
        OutputSelectDuplicationImageActivity picker = Robolectric.buildActivity(OutputSelectDuplicationImageActivity.class, pick).setup().get();
        // Photos load asynchronously, so the test waits until the adapter exists and holds three
        // items.
        PrintProductJobs.waitFor(() -> picker.photoAdapter != null && picker.photoAdapter.getItemCount() == 3);
        // With a single photo the picker moves on after one tap. With more, the header and photos
        // are tapped into the slots and the next button is pressed explicitly.
        if (photos == 1) {
            GridTaps.pickOne(picker, picker.photoRecycler); // one photo asked: tapped and seen large
        } else {
            GridTaps.pickByTaps(picker.photoRecycler, photos); // the date header and the photos tapped into the slots
            GridTaps.assertPickerFits(picker, picker.photoRecycler, picker.findViewById(2131362075)); // the grid with the height left, the next button
            picker.findViewById(2131362075).performClick();
        }

        Intent make = PrintProductJobs.next(picker);
        assertEquals(maker.getName(), make.getComponent().getClassName());
        OutputMakeProductActivity product = (OutputMakeProductActivity) Robolectric.buildActivity(maker, make).setup().get();
        // A drawable in the preview shows that the picked photos were placed into the design.
        assertNotNull(((android.widget.ImageView) product.findViewById(R.id.single_edit_preview)).getDrawable());
        Intent cart = PrintProductJobs.next(product);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        // The database is opened only around the lookup, which is keyed by the config id as a
        // string.
        CartStore store = new CartStore(product);
        store.openDatabase();
        assertNotNull(store.getCartItem(String.valueOf(product.config.id)));
        store.closeDatabase();
        // Column index 2 of the first cart row is the shown price text.
        assertEquals(price, UploadJobTest.firstRow(UploadJobTest.showCart(cart))[2]);
        return product;
    }

    @Test
    public void fromTheHomeCodeThroughTheDesignListAndThePickerToTheUploadedOrder() throws Exception {
        // Kind 22 with two photos.
        toTheCart("designid_make", 22, DesignIDSelectActivity.class, 2, DesignIdMakeProductActivity.class, "6,000원");
        shopserver.Shop.Basket basket = PrintProductJobs.uploaded("h3_designid");
        assertEquals("G,did3x4,3x4,0,0,0,1", basket.productInfo); // the design ID code and size, one copy
        // The file list is the failure message, and both photos are expected as files starting
        // with cal.
        assertEquals(basket.files.toString(), 2, basket.files.stream().filter(f -> f.startsWith("cal")).count()); // both photos
        assertEquals(2, UploadJobTest.designPhotos(basket).size()); // and the design names both, as they were put
        // The uploaded price matches the 6,000원 shown in the cart.
        assertEquals(6000, basket.price);
    }

    /** The A3 poster, priced by its design's code (poster_a3) as the design ID is by its own. */
    @Test
    public void posterIsPricedByItsDesignCodeInTheCartAndTheBasket() throws Exception {
        // Kind 12 with one photo, so toTheCart takes the single-tap branch of the picker.
        toTheCart("poster_make_a3", 12, OutputDesignSelectActivity.class, 1, OutputMakeProductActivity.class, "8,000원");
        shopserver.Shop.Basket basket = PrintProductJobs.uploaded("h49_poster");
        assertEquals("poster_a3,", basket.contentInfo);
        assertEquals(1, UploadJobTest.designPhotos(basket).size()); // the design names the photo put
        assertEquals(8000, basket.price);
    }
}
