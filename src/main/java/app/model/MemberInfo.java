/*
 * A plain data holder for an orderer or receiver; the phone, mobile and post code values are kept
 * split into parts.
 */
package app.model;

import java.io.Serializable;

/**
 * Orderer or receiver of an order (handed between the order screens as "OrderMemberInfo" and
 * "DeliveryInfo"); the receiver also carries the chosen pay method.
 */
public class MemberInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets instances passed between screens deserialize after compatible
     * class changes.
     */
    private static final long serialVersionUID = 1L;

    public String name = "";
    public String postCode1 = "";
    public String postCode2 = "";
    public String address = "";
    public String addressDetail = "";
    public String phone1 = "";
    public String phone2 = "";
    public String phone3 = "";
    public String mobile1 = "";
    public String mobile2 = "";
    public String mobile3 = "";
    public String email = "";
    public String memo = "";
    /** Pay method code (1, 2, 4, 7, 9, 12, 13, 14, 15). */
    public int payMethod;
}
