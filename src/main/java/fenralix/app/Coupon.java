package fenralix.app;

import java.io.Serializable;

/**
 * A coupon of the member (from the order sheet's reply: coupon_uid, coupon_type, delivery_type,
 * coupon_name, dates, coupon_size, coupon_price), and the cart item it is applied to (-1 for
 * none).
 */
public class Coupon implements Serializable {
    private static final long serialVersionUID = 1L;

    public int couponNo;
    public int couponType;
    /** 1: the coupon makes the delivery free. */
    public int deliveryType;
    public String name = "";
    public String startDate = "";
    public String endDate = "";
    /** Size and count the coupon covers, e.g. "3x4_10". */
    public String size = "";
    /** Discount: an amount in won, or a percentage for the percent coupons. */
    public int amount;
    public long appliedItemId = -1L;
}
