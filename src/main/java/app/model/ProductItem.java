/*
 * Describes one print product, filled from a saved JSON list by listFromJson or duplicated with
 * copy; it holds no other state. Several fields fall back to others when the JSON omits them, so
 * code, productCode, templateCode and the image fields may hold the same text. getSizeName and
 * getSizeCode expose sizeCode for order titles and price lookups. A field added to the class must
 * be added to both copy and listFromJson, or it is lost.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One print product of the product lists (ID photo, wallet, polaroid, square, partition): as the
 * product info JSON gives it (id, name, path, size, version, hot, desc, img, xml, ...), and the
 * codes the order needs.
 */
public final class ProductItem implements Serializable {
    public String id;
    public String name;
    public String code;
    public String productCode;
    public String templateCode;
    public String sizeId;
    public String path;
    public String version;
    public String hot;
    public String desc;
    public String img;
    public String imageUrl;
    public String imagePath;
    /** Address of the product's frame.xml (its page layout, see PhotoOrder). */
    public String xml;
    public String bookSize;
    public String bookType;
    public String categoryNo;
    public String categoryName;
    public String category;
    /** Unit of the product's sizes ("mm", "cm", "inch"). */
    public String unit;
    /** Price, sale price and content text of the product. */
    public int price;
    public int salePrice;
    /** Price before options; price is worked out from it for the chosen option. */
    public int basePrice;
    public String bookContent;
    /** Option code of the product (mug cup colour and the like). */
    public String optionCode;
    /** Size code of the product (its "size": partition 4x6, square and polaroid kinds such as P4x3.5). */
    public String sizeCode;

    /** Size label for the order title; the product name when no size is given. */
    public final String getSizeName() {
        // Example: sizeCode "P4x3.5" gives "P4x3.5"; a sizeCode that is "" or null gives the
        // product name.
        return (sizeCode != null && !sizeCode.equals("")) ? sizeCode : name;
    }

    /** Size code sent with the order and used for the price lookup (polaroid, square, partition: their "size"). */
    public final String getSizeCode() {
        // Items read by listFromJson always have a non-null sizeCode, "" at worst; items built any
        // other way may return null.
        return sizeCode;
    }

    public final ProductItem copy() {
        // Copies field by field; every field is a String or an int, so changing the copy never
        // changes the original.
        ProductItem item = new ProductItem();
        item.id = id;
        item.name = name;
        item.code = code;
        item.productCode = productCode;
        item.templateCode = templateCode;
        item.sizeId = sizeId;
        item.path = path;
        item.version = version;
        item.hot = hot;
        item.desc = desc;
        item.img = img;
        item.imageUrl = imageUrl;
        item.imagePath = imagePath;
        item.xml = xml;
        item.bookSize = bookSize;
        item.bookType = bookType;
        item.categoryNo = categoryNo;
        item.categoryName = categoryName;
        item.category = category;
        item.unit = unit;
        item.price = price;
        item.salePrice = salePrice;
        item.basePrice = basePrice;
        item.bookContent = bookContent;
        item.optionCode = optionCode;
        item.sizeCode = sizeCode;
        return item;
    }

    /** Reads a product list as the product dialogs save it (JSON array of product objects). */
    public static ArrayList<ProductItem> listFromJson(String json) {
        ArrayList<ProductItem> list = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (json == null || json.equals("")) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ProductItem item = new ProductItem();
                item.id = o.optString("id");
                item.name = o.optString("name");
                // code and sizeId fall back to null, so they stay null when missing, unlike the
                // other text fields, which read "" when missing.
                item.code = o.optString("code", null);
                // productCode falls back to code, so it is null only when both keys are missing.
                item.productCode = o.optString("product_code", item.code);
                item.templateCode = o.optString("template_code", o.optString("path")); // served lists name the design by its folder (path)
                item.sizeId = o.optString("size_id", null);
                item.path = o.optString("path");
                        item.version = o.optString("version");
                item.hot = o.optString("hot");
                item.desc = o.optString("desc");
                item.img = o.optString("img");
                // Both image fields fall back to img, so a list that gives only img fills all
                // three with the same address.
                item.imageUrl = o.optString("image_url", item.img);
                item.imagePath = o.optString("image_path", item.img);
                item.xml = o.optString("xml");
                item.bookSize = o.optString("book_size");
                item.bookType = o.optString("book_type");
                item.categoryNo = o.optString("category_no");
                item.categoryName = o.optString("category_name");
                item.category = o.optString("category");
                item.unit = o.optString("unit");
                item.price = o.optInt("price");
                // Example: {"price":500} gives 500 for price, salePrice and basePrice; adding
                // "sale_price":400 changes only salePrice.
                item.salePrice = o.optInt("sale_price", item.price);
                item.basePrice = o.optInt("base_price", item.price);
                item.bookContent = o.optString("book_content");
                item.optionCode = o.optString("option_code");
                // "size" is preferred and "size_code" is read only when "size" is absent; with
                // neither, the code is "".
                item.sizeCode = o.optString("size", o.optString("size_code"));
                        list.add(item);
            }
        } catch (Exception e) {
            // An error partway through keeps the items read before it, while a top-level string
            // that is not an array gives an empty list.
            e.printStackTrace();
        }
        return list;
    }
}
