/*
 * A plain data holder with no logic; the code that reads these fields does the matching.
 */
package app.model;

import java.io.Serializable;

/**
 * Which cart items a coupon may be used for: category codes ("A^B" for several), the size text
 * and the print type (empty for any), and whether an item already holding a coupon may take it.
 */
public class CouponRule implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized rules readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    public String codePattern = "";
    public String sizeFilter = "";
    public String printFilter = "";
    public int needsCouponFlag;
}
