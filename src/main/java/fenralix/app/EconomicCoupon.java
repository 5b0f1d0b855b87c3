/*
 * Holds one prepaid voucher of the member as a Serializable value, so a list of vouchers can be
 * passed between screens in an intent.
 */
package fenralix.app;

import java.io.Serializable;

/**
 * A prepaid product voucher of the member (economic_uid, economic_book_type, dates,
 * economic_remain_money): the product types it pays for ("G^P", "H^HB", ...) and what is left on it.
 */
public class EconomicCoupon implements Serializable {
    private static final long serialVersionUID = 1L;

    public int uid;
    public String bookType = "";
    public String startDate = "";
    public String endDate = "";
    public int remainMoney;
}
