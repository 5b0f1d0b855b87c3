/*
 * Gson maps reply keys onto the annotated fields. A key missing from the reply keeps the field's
 * initial value, because Gson fills an object made by the no-argument constructor. Unannotated
 * fields use their own names in JSON, except the transient picture. The getters and setters read
 * or write single fields without conversion.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the cart: a basket entry from the server ("order_list" of the basket reply) or an
 * item of the local cart store. The cart list (CartAdapter) binds it; the cart screen reads its
 * basket number (id), its book order number (uid) and its print method ("1" for a book, whose
 * local item is found by uid; otherwise by id).
 */
public class CartItem2 {
    @SerializedName("basket_no")
    public long id;
    @SerializedName("book_order_no")
    public String uid = "";
    @SerializedName("print_method")
    public String printMethod = "";
    @SerializedName("product_type")
    public String productType = "";
    @SerializedName("order_type")
    public String orderType = "";
    @SerializedName("product_code")
    public String productCode = "";
    @SerializedName("book_type")
    public String bookType = "";
    @SerializedName("book_title")
    public String bookTitle = "";
    @SerializedName("product_name")
    public String productName = "";
    @SerializedName("book_content")
    public String bookContent = "";
    /**
     * bookMemo, caseId, detailFlag, the two dates and the refund fields have no initial value, so
     * they stay null when the reply omits them.
     */
    @SerializedName("book_memo")
    public String bookMemo;
    @SerializedName("option_text")
    public String optionText = "";
    @SerializedName("image_url")
    public String imageUrl = "";
    @SerializedName("case_id")
    public String caseId;
    @SerializedName("price_code")
    public String priceCode = "";
    @SerializedName("stock_code")
    public String stockCode = "";
    @SerializedName("copy_code")
    public String copyCode = "";
    /**
     * book_copy_count fills quantity, which getQuantity returns and setCount overwrites. It starts
     * at 1 when the key is absent.
     */
    @SerializedName("book_copy_count")
    public int quantity = 1;
    @SerializedName("price")
    public int price;
    @SerializedName("unit_price")
    public int unitPrice;
    /**
     * These amounts are kept as text and start as "0", so an absent key still parses as 0. Text
     * that is not numeric still throws on parsing.
     */
    @SerializedName("base_price")
    public String basePrice = "0";
    @SerializedName("per_unit_pricing")
    public boolean isPerUnitPricing;
    @SerializedName("reduce_price")
    public String reducePrice = "0";
    @SerializedName("count_discount_flag")
    public String countDiscountFlag = "0";
    @SerializedName("product_count_discount_price")
    public String productCountDiscountPrice = "0";
    @SerializedName("product_discount_count")
    public String productDiscountCount = "0";
    @SerializedName("product_barcode_price")
    public String productBarcodePrice = "0";
    /**
     * sheetType and discount are boxed and start at 0. refundState has no default, so unboxing it
     * while it is null throws NullPointerException.
     */
    @SerializedName("sheet_type")
    public Integer sheetType = 0;
    @SerializedName("discount")
    public Integer discount = 0;
    @SerializedName("flags")
    public int flags;
    @SerializedName("detail_flag")
    public String detailFlag;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("end_date")
    public String endDate;
    @SerializedName("share_type")
    public String shareType = "";
    @SerializedName("share_mode")
    public String shareMode = "";
    @SerializedName("publogshare_text")
    public String publogshare_text = "";
    @SerializedName("refund_state")
    public Integer refundState;
    @SerializedName("refund_reason")
    public String refundReason;
    @SerializedName("status")
    public int status = 1;

    /** Set when the entry stands in the server's basket (changes go to the server). */
    public boolean uploaded;
    /** Set when the entry is an item of the order being built. */
    public boolean selected;
    /** Set when several basket entries are shown as one row. */
    public boolean grouped;
    /** Set for a row that has a basket on the server (a basket entry, or a local item matched with one): copied there. */
    public boolean isBook;
    /** Check box of the row. */
    public boolean checked;
    public boolean menuVisible;
    public boolean overlayVisible;
    /** Quantity and amount before a change the server has not yet taken. */
    public int originalCount = 1;
    public int originalAmount;
    public int amount;
    /** The picture of a local item's row, as its order sheet row shows it (a basket entry's is imageUrl). */
    public transient android.graphics.Bitmap picture;

    public long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getPrintMethod() {
        return printMethod;
    }

    public String getProductType() {
        return productType;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPriceCode() {
        return priceCode;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getCopyCode() {
        return copyCode;
    }

    public String getBookContent() {
        return bookContent;
    }

    public int getQuantity() {
        return quantity;
    }

    public Integer getSheetType() {
        return sheetType;
    }

    public Integer getDiscount() {
        return discount;
    }

    public int getFlags() {
        return flags;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    /** A quantity change of a basket entry waits until the typing stops before it is sent. */
    public boolean hasPendingChange() {
        // Reads only uploaded; the quantity and original count are not compared.
        return uploaded;
    }

    /**
     * Writes quantity, the field that book_copy_count fills, and leaves originalCount unchanged.
     */
    public void setCount(int count) {
        this.quantity = count;
    }

    /**
     * Writes amount only; price and originalAmount are left unchanged.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }
}
