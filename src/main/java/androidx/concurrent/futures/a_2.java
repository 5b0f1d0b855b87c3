/*
 * Static helpers with no state. Each one performs a fixed short sequence of StringBuilder appends,
 * preference puts, a debug log or a file check, and returns the result.
 */
package androidx.concurrent.futures;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Outlined string and settings helpers of the app (no library holds them): each joins a few
 * strings or puts a few settings values in one call.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Adds {@code value} to {@code list} and returns {@code index + step} (the next loop index).
     */
    public static int d(int value, ArrayList list, int index, int step) {
        // The value is boxed before it is added; e.g. d(7, list, 2, 3) adds 7 and returns 5.
        list.add(Integer.valueOf(value));
        return index + step;
    }

    /**
     * Appends two strings to the builder and returns the whole text.
     */
    public static String m(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        // The text stays in the builder, so a caller that reuses the builder sees it grow.
        return builder.toString();
    }

    /**
     * Appends the formatted amount and the unit (e.g. "원") to the builder and returns the text.
     */
    public static String o(DecimalFormat format, double amount, StringBuilder builder, String unit) {
        // E.g. format "#,###", amount 12000 and unit "원" append "12,000원" after whatever the
        // builder already held.
        builder.append(format.format(amount));
        builder.append(unit);
        return builder.toString();
    }

    /**
     * Builder holding the five strings joined in order.
     */
    public static StringBuilder q(String s1, String s2, String s3, String s4, String s5) {
        // Returns the builder, not a String, so callers can keep appending.
        StringBuilder builder = new StringBuilder();
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        builder.append(s4);
        builder.append(s5);
        return builder;
    }

    /**
     * Puts two string settings into the editor and commits them.
     */
    public static void t(SharedPreferences.Editor editor, String key1, String value1, String key2, String value2) {
        editor.putString(key1, value1);
        editor.putString(key2, value2);
        // commit writes to disk on the calling thread before returning, unlike apply; its boolean
        // result is not returned.
        editor.commit();
    }

    /**
     * Logs "message value" at debug level under the given tag.
     */
    public static void v(String message, String value, String tag) {
        // No separator is added, so "size=" and "3" log as "size=3".
        Log.d(tag, message + value);
    }

    /**
     * Whether a file exists at the given path.
     */
    public static boolean w(String path) {
        // Also true when the path is a folder.
        return new File(path).exists();
    }
}
