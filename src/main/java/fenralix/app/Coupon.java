/*
 * Holds one member coupon parsed from the order sheet reply. Once the sheet assigns the coupon, it
 * also holds the id of the cart item it is applied to. It is Serializable so a list of coupons can
 * travel between screens as an intent extra.
 */
package fenralix.app;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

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
    /**
     * -1 means the coupon is not assigned. CouponSelectActivity treats any value of 0 or below as
     * free for every row.
     */
    public long appliedItemId = -1L;

    /** A coupon of the reply's "coupon" list. */
    public static Coupon from(JSONObject jsonobject) throws JSONException {
        Coupon coupon = new Coupon();
        // Each numeric field arrives as a JSON string and is parsed with Integer.parseInt. A
        // missing key throws JSONException, and a non-numeric value throws NumberFormatException.
        coupon.couponNo = Integer.parseInt(jsonobject.getString("coupon_uid"));
        coupon.couponType = Integer.parseInt(jsonobject.getString("coupon_type"));
        coupon.deliveryType = Integer.parseInt(jsonobject.getString("delivery_type"));
        coupon.name = jsonobject.getString("coupon_name");
        coupon.startDate = jsonobject.getString("coupon_start_date");
        coupon.endDate = jsonobject.getString("coupon_end_date");
        coupon.size = jsonobject.getString("coupon_size");
        coupon.amount = Integer.parseInt(jsonobject.getString("coupon_price"));
        return coupon;
    }
}
