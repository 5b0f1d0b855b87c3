/*
 * Checks that a cart row stored by addCartItem with a unit price and a count shows that count in
 * its quantity field and price times count in its price label.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cart.adapter.CartItemViewHolder;
import app.ixritra.db.CartStore;

/** The cart's prices: a web-editor item (price and count stored by the home's basket task) shows price x count in its row. */
@RunWith(RobolectricTestRunner.class)
public class CartPriceTest {

    @Test
    public void webEditorItemShowsItsStoredPriceTimesItsCount() throws InterruptedException {
        CartStore store = new CartStore(RuntimeEnvironment.getApplication());
        // A unit price of 5000 and a count of 2 should show as "2" and 10,000원.
        store.addCartItem(1L, 5000, 2, "K^B1^S1^KR^a,b,c,d,e,f,2^4x6", "키링");
        store.close();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        UploadJobTest.waitFor(() -> cart.cartList.findViewHolderForAdapterPosition(0) != null); // the server answers the basket list
        CartItemViewHolder row = (CartItemViewHolder) cart.cartList.findViewHolderForAdapterPosition(0);
        assertEquals("2", row.getQuantityInput().getText().toString());
        // The label is the product of the stored price and count, formatted with a thousands
        // separator and the 원 suffix.
        assertEquals("10,000원", row.getPriceLabel().getText().toString());
    }
}
