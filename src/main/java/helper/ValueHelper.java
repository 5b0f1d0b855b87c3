/*
 * Fills one ContentValues row with an integer column and a text column in a single call; the int
 * is boxed with Integer.valueOf before it is put.
 */
package helper;

import android.content.ContentValues;

/**
 * ValueHelper - 장바구니 행(ContentValues)을 채우는 도우미.
 */
public final class ValueHelper {

    private ValueHelper() {
    }

    /** intKey 에 number, stringKey 에 text 를 넣는다 */
    public static void putIntAndString(int number, ContentValues values, String intKey, String stringKey, String text) {
        values.put(intKey, Integer.valueOf(number));
        values.put(stringKey, text);
    }
}
