/*
 * Drives the cart screen through Robolectric against a single row saved in CartStore before each
 * test, and checks that the row's widgets write back to that store. Setup saves one mask item and
 * closes its own store handle, then builds the activity and waits until the list has bound
 * position 0, so every test reads and taps that first view holder. Deletes and orders go through a
 * confirmation dialog whose OK button confirm() presses.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.cart.adapter.CartItemViewHolder;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import app.upload.UploadDialog;

/** The cart: a stored item shows as a row; +, delete and order act on the store. */
@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {
    private CartActivity cart;
    private final PrintItem item = new PrintItem();

    @Before
    public void openCartWithOneStoredItem() throws InterruptedException {
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        mask.MaskInfo mask = new mask.MaskInfo();
        mask.productName = "마스크";
        // saveMask returns the new row's key; keeping it in item.itemId lets the tests find the
        // same row through getCartItem and the CART_INFO query.
        item.itemId = store.saveMask(0, mask);
        // The activity reads the row through its own cartDb, so this handle is closed before the
        // activity is built.
        store.close();
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        UploadJobTest.waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null); // the server answers the basket list
    }

    private CartItemViewHolder row() {
        // Returns null until the list has bound position 0, which is why setup waits for it.
        return (CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0);
    }

    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_message_ok).performClick();
        // Idling runs the work the OK click posted, so the assertions that follow see the store
        // after the action.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void storedItemShowsAsRowAndPlusStoresTheQuantity() {
        assertEquals("마스크", row().getTitleText().getText().toString());
        row().getIncreaseButton().performClick();
        // One tap gives 2 stored copies with no idling in between, so the store is written during
        // the click itself.
        assertEquals(2, cart.cartDb.getCartItem("" + item.itemId).copies);
    }

    @Test
    public void typedZeroQuantityIsCommittedAsOne() {
        row().getQuantityInput().setText("0");
        row().itemView.performClick(); // tapping the row commits the typed quantity
        ShadowLooper.idleMainLooper();
        // A typed 0 is stored as 1 and the field is rewritten to "1", so a committed quantity
        // never drops below one.
        assertEquals(1, cart.cartDb.getCartItem("" + item.itemId).copies);
        assertEquals("1", row().getQuantityInput().getText().toString());
    }

    @Test
    public void confirmedDeleteRemovesTheStoredItem() {
        row().getSecondaryActionButton().performClick();
        confirm();
        assertNull(cart.cartDb.getCartItem("" + item.itemId));
    }

    @Test
    public void orderingTheTickedRowTiesItToTheOrderAndShowsTheUpload() {
        // With a no-op executor the upload AsyncTask never runs, so the upload dialog stays open
        // and its order can be read.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the upload itself is not run
        row().getSelectBox().performClick();
        assertTrue(cart.orderButton.isEnabled());
        cart.orderButton.performClick();
        confirm();
        UploadDialog upload = (UploadDialog) ShadowDialog.getLatestDialog();
        assertEquals(item.itemId, ((PrintItem) upload.order.items.get(0)).itemId);
        // The CART_INFO row's order_idx must equal the upload's order index; this column is what
        // ties the cart row to the order.
        assertEquals(upload.order.index, DatabaseUtils.longForQuery(cart.cartDb.database,
                "SELECT order_idx FROM CART_INFO WHERE idx=" + item.itemId, null));
    }
}
