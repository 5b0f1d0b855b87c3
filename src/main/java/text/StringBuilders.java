/*
 * Factories that return a new StringBuilder started from two texts, or a URL builder obtained from
 * googleRequest.CursorValues.baseUrl.
 */
package text;

import android.content.Context;

/**
 * StringBuilders started with two pieces of text.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder of(String first, String second) {
        // Each call returns a fresh builder, so callers never share one.
        return new StringBuilder(first).append(second);
    }

    /** A URL builder started with url; the context's server settings are loaded first. */
    public static StringBuilder of(Context context, String url) {
        return googleRequest.CursorValues.baseUrl(context, url);
    }
}
