/*
 * Plain holder pairing a screen and a kind with a mutable itemSet that starts as an empty
 * CartItemSet; itemSet is typed Object, so readers must cast it.
 */
package cart;

/**
 * Holder bound to a screen and a kind. The cart screens keep here the cart's stock per print size
 * (itemSet, a CartItemSet) that spare prints are charged from; on the cart it also carries the
 * screen its callbacks reload.
 */
public final class CartHolder {
    public final Object activity;
    public final int kind;
    public Object itemSet = new CartItemSet();

    public CartHolder(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
