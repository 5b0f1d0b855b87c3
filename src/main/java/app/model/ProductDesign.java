/*
 * Holds one frame design as public fields, with the strings starting empty and the numbers at
 * zero.
 */
package app.model;

import java.io.Serializable;

/**
 * A frame design of the photo frame products: its id and code, name, size (as the size label and
 * as the size code), the number of photos it holds and its prices.
 */
public class ProductDesign implements Serializable {
    /**
     * A fixed serialVersionUID lets saved objects still be read after compatible changes to the
     * class, instead of failing on a recomputed id.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public String code = "";
    public String productCode = "";
    public String name = "";
    public String size = "";
    public String sizeName = "";
    public String sizeCode = "";
    public int itemNumber;
    public int imageCount;
    public int price;
    public int salePrice;
}
