package androidx.datastore.preferences.protobuf;

import android.content.Context;

import org.json.JSONArray;

/**
 * Outlined helpers of the app (no library holds them): the acrylic print price list of the app
 * start information.
 */
public final class r0_2 {

    /**
     * Settings key of the acrylic print (HX) price list.
     */
    public static final String ACRYL_PRICE_KEY = "photolog_acryl_print_price";

    private r0_2() {
    }

    /**
     * Saves the acrylic print price list of the app start information.
     */
    public static void I(Context context, JSONArray prices) {
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                .putString(ACRYL_PRICE_KEY, prices.toString()).commit();
    }
}
