/*
 * Two raw lists whose references are final while their contents stay mutable.
 */
package cart;

import java.util.ArrayList;

/** The cart's stock per print size (app.model.CartItem) and the rules of its coupons (app.model.CouponRule). */
public final class CartItemSet {
    public final ArrayList items = new ArrayList();
    public final ArrayList couponRules = new ArrayList();
}
