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
    public String size;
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

    /** Size label for the order title; the product name when no size is given. */
    public final String getSizeName() {
        return (size != null && !size.equals("")) ? size : name;
    }

    /** Size code sent with the order and used for the price lookup. */
    public final String getSizeCode() {
        return (code != null && !code.equals("")) ? code : sizeId;
    }

    public final ProductItem copy() {
        ProductItem item = new ProductItem();
        item.id = id;
        item.name = name;
        item.code = code;
        item.productCode = productCode;
        item.templateCode = templateCode;
        item.sizeId = sizeId;
        item.path = path;
        item.size = size;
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
        return item;
    }

    /** Reads a product list as the product dialogs save it (JSON array of product objects). */
    public static ArrayList<ProductItem> listFromJson(String json) {
        ArrayList<ProductItem> list = new ArrayList<>();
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
                item.code = o.optString("code", null);
                item.productCode = o.optString("product_code", item.code);
                item.templateCode = o.optString("template_code", null);
                item.sizeId = o.optString("size_id", null);
                item.path = o.optString("path");
                item.size = o.optString("size");
                item.version = o.optString("version");
                item.hot = o.optString("hot");
                item.desc = o.optString("desc");
                item.img = o.optString("img");
                item.imageUrl = o.optString("image_url", item.img);
                item.imagePath = o.optString("image_path", item.img);
                item.xml = o.optString("xml");
                item.bookSize = o.optString("book_size");
                item.bookType = o.optString("book_type");
                item.categoryNo = o.optString("category_no");
                item.categoryName = o.optString("category_name");
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
