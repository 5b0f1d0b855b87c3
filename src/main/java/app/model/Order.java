/*
 * A plain data holder for an order in progress. The amounts are ints with no logic here, so other
 * code computes them and keeps them consistent.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order being built from the cart: its items, the row index in ORDER_INFO, the server's order
 * number and the amounts the order sheet and the payment compute.
 */
public class Order implements Serializable {
    /**
     * A fixed serialVersionUID keeps passed or stored orders readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public ArrayList<PrintItem> items = new ArrayList<>();
    /** Row index in ORDER_INFO. */
    public long index;
    /**
     * orderNo is null until set, unlike userId, which starts as an empty string.
     */
    public String orderNo;
    public String userId = "";
    public int totalPrice;
    public int orderPrice;
    public int totalAmount;
    public int extraAmount;
    public int discount;
    public int couponPrice;
    public int itemDiscountPrice;
    public int deliveryPrice;
    /** Delivery method: 1 (택배, the one the order sheet charges for) until the sheet's free-delivery row picks another. */
    public int deliveryMethod = 1;
    public int deliveryType;
    public int vitaminPrice;
    public int economicPhotoPrice;
    public int economicBookPrice;
    public int economicCalendarPrice;
    public int economicOutputPrice;
}
