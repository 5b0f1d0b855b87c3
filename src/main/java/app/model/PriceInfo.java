/*
 * Looks up a product size's price in a JSON price list kept in the app's private preferences and
 * returns it as a PriceInfo, filling missing prices from the ones that are given.
 */
package app.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/** Price of one print product size, as the app start information lists it. */
public final class PriceInfo implements Serializable {
    public String code;
    public int price;
    public int originalPrice;
    public int salePrice;
    public double appPrice;
    public double webPrice;

    public int getPrice() {
        return price;
    }

    /**
     * Finds the price of code in the price list saved under prefKey (a JSON array of objects with
     * code, price, sale_price, app_price and web_price); null when it is not listed.
     */
    public static PriceInfo find(Context context, String prefKey, String code) {
        // A missing key reads as "", which returns null just as a null code does.
        String json = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString(prefKey, "");
        if (json.equals("") || code == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // The first entry whose code matches wins; later entries with the same code are
                // never read.
                if (!code.equals(o.optString("code"))) {
                    continue;
                }
                PriceInfo info = new PriceInfo();
                info.code = code;
                info.price = o.optInt("price");
                info.originalPrice = o.optInt("price");
                // Fallback chain: sale_price defaults to price, and app_price and web_price
                // default to the sale price. Example: {"code":"A","price":1000} gives 1000 for
                // price, originalPrice and salePrice, and 1000.0 for both doubles; a missing price
                // reads as 0.
                info.salePrice = o.optInt("sale_price", info.price);
                info.appPrice = o.optDouble("app_price", info.salePrice);
                info.webPrice = o.optDouble("web_price", info.salePrice);
                return info;
            }
        } catch (Exception e) {
            // Malformed JSON is logged and treated like a code that is not listed.
            e.printStackTrace();
        }
        return null;
    }
}
