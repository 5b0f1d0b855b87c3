/*
 * Serializable holder with a fixed serialVersionUID of 1. The two counts are separate fields, so
 * the starting count stays available after remainingCount changes.
 */
package app.model;

import java.io.Serializable;

/**
 * Stock of one print size in the cart: its size code ("3x4", "3x5", ...), the cart item id, the
 * count it started with and the count still free to charge spare prints from.
 */
public class CartItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String sizeCode = "";
    public long cartItemId;
    public int originalCount;
    public int remainingCount;
}
