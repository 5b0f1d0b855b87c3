/*
 * Argument checks that return their input or throw IllegalArgumentException, plus saving and
 * reading the metal print price list kept under METAL_PRICE_KEY.
 */
package com.bumptech.glide;

import android.content.Context;

import org.json.JSONArray;

/**
 * Outlined helpers of the app (no library holds them): argument checks and the metal print price
 * list of the app start information.
 */
public final class d_2 {

    /**
     * Settings key of the metal print (HN) price list.
     */
    public static final String METAL_PRICE_KEY = "photolog_metal_print_price";

    private d_2() {
    }

    /**
     * The value, which may not be negative.
     */
    public static int r(int value, String name) {
        // Zero passes, while -1 with name "count" throws "count may not be negative".
        if (value < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        }
        return value;
    }

    /**
     * The object, which may not be null.
     */
    public static <T> T t(T object, String name) {
        // For example, null with name "view" throws "view may not be null".
        if (object == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return object;
    }

    /**
     * Saves the metal print price list of the app start information.
     */
    public static void x(Context context, JSONArray prices) {
        // commit writes synchronously, so the list is stored when this returns.
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                .putString(METAL_PRICE_KEY, prices.toString()).commit();
    }

    /**
     * 메탈 인화 가격 목록에서 상품 코드의 option 번째 가격 (없으면 그 코드의 첫 가격, 코드가 없으면 0).
     */
    public static int g(Context context, String code, int option) {
        // Reads the list that x saved under the same key.
        return androidx.datastore.preferences.protobuf.r0_2.optionPrice(context, METAL_PRICE_KEY, code, option);
    }
}
