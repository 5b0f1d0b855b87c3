/*
 * Callback that hands a loaded item list to the cart activity together with the captured item and
 * target lists. Modes 0 and 1 use refreshCartFiltered and other modes use refreshCart, with the
 * boolean flag true for modes 1 and 2.
 */
package fenralix.app;

import java.util.ArrayList;
import java.util.List;

import utils.ItemsConsumer;

public final class CartItemsConsumer implements ItemsConsumer {
    public final int mode;
    public final CartActivity activity;
    public final ArrayList cartItems;
    public final ArrayList cartTargets;

    public CartItemsConsumer(CartActivity activity, ArrayList cartItems, ArrayList cartTargets, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.cartItems = cartItems;
        this.cartTargets = cartTargets;
    }

    @Override
    public final void accept(Object value) {
        CartActivity activity = this.activity;
        ArrayList cartTargets = this.cartTargets;
        ArrayList cartItems = this.cartItems;
        int mode = this.mode;
        // The incoming value must be a List or null; any other type throws ClassCastException.
        List list = (List) value;
        switch (mode) {
            case 0:
                int state = CartActivity.DEFAULT_ZERO;
                activity.refreshCartFiltered(list, cartItems, cartTargets, false);
                return;
            case 1:
                state = CartActivity.DEFAULT_ZERO;
                activity.refreshCartFiltered(list, cartItems, cartTargets, true);
                return;
            case 2:
                state = CartActivity.DEFAULT_ZERO;
                activity.refreshCart(list, cartItems, cartTargets, true);
                return;
            // Mode 3 and any value outside 0 to 2 take this unfiltered refresh with the flag
            // false.
            default:
                state = CartActivity.DEFAULT_ZERO;
                activity.refreshCart(list, cartItems, cartTargets, false);
        }
    }
}
