/*
 * Holds the two codes that a cart item is ordered under; both start as empty strings, not null.
 */
package model;

import java.io.Serializable;

/** Product and size code of a cart item, as the order lists it. */
public class ProductSpec implements Serializable {
    private static final long serialVersionUID = 1L;

    public String productCode = "";
    public String sizeCode = "";
}
