/*
 * Static helpers that each do one small step: joining strings on a caller's StringBuilder, reading
 * a setting into it, adding a form field, formatting text into a TextView, setting a grid layout
 * and dividing a discount by a size's unit price. Builder helpers append to the builder passed in,
 * so that builder keeps the text after the call.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.content.BookUtils;
import app.net.param.FormParam;

/**
 * Outlined string and settings helpers of the app (no library holds them): each joins a few
 * strings or puts a few settings values in one call.
 */
public final class c_2 {

    private c_2() {
    }

    /**
     * Number of prints of the given size that the discount amount covers.
     */
    public static int g(Context context, int sizeIndex, int discount, int count) {
        // Integer division rounds down, so discount 1000 at unit price 300 gives 3; a unit price
        // of 0 throws ArithmeticException.
        return discount / BookUtils.getUnitPrice(context, sizeIndex);
    }

    /**
     * Appends the id to the builder and returns the text (e.g. "printframe_" + id).
     */
    public static String l(long id, StringBuilder builder) {
        // A builder holding "printframe_" with id 12 returns "printframe_12" and keeps that text.
        builder.append(id);
        return builder.toString();
    }

    /**
     * Appends the stored setting (or its default) to the builder and returns the text.
     */
    public static String m(SharedPreferences preferences, String key, String defaultValue, StringBuilder builder) {
        // The default is appended only when the key is not stored.
        builder.append(preferences.getString(key, defaultValue));
        return builder.toString();
    }

    /**
     * Appends three strings to the builder and returns the text.
     */
    public static String o(StringBuilder builder, String s1, String s2, String s3) {
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        return builder.toString();
    }

    /**
     * Appends the formatted amount and the unit to the builder and returns the text.
     */
    public static String p(DecimalFormat format, double amount, StringBuilder builder, String unit) {
        // For example, a "#,###" format, amount 1200 and unit "won" give "1,200won".
        builder.append(format.format(amount));
        builder.append(unit);
        return builder.toString();
    }

    /**
     * Builder holding the three strings joined in order.
     */
    public static StringBuilder q(String s1, String s2, String s3) {
        // Starts from s1, so a null s1 throws NullPointerException.
        StringBuilder builder = new StringBuilder(s1);
        builder.append(s2);
        builder.append(s3);
        return builder;
    }

    /**
     * Lays the list out as a grid of {@code spanCount} columns.
     */
    public static void s(RecyclerView recyclerView, int spanCount) {
        // GridLayoutManager scrolls vertically by default and rejects a spanCount below 1 with
        // IllegalArgumentException.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
    }

    /**
     * Adds one form field to the upload parameters.
     */
    public static void u(String name, String value, ArrayList list) {
        list.add(new FormParam(name, value));
    }

    /**
     * Shows the formatted text followed by the suffix (e.g. "1,200" + "원").
     */
    public static void v(String format, Object[] args, String suffix, TextView textView) {
        // String.format uses the default locale, and the suffix is added after formatting.
        textView.setText(String.format(format, args) + suffix);
    }

    /**
     * Appends the value and the text after it.
     */
    public static StringBuilder w(StringBuilder builder, Object value, String text) {
        // A null value appends "null".
        builder.append(value);
        builder.append(text);
        return builder;
    }

    /**
     * Appends the prefix and the print size name of the given size number, and a space before what follows (the count).
     */
    public static StringBuilder z(StringBuilder builder, int sizeIndex, String prefix) {
        builder.append(prefix);
        builder.append(BookUtils.getSizeName(sizeIndex)).append(' ');
        return builder;
    }
}
