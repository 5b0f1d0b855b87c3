/*
 * Thin static entry points for building upload URLs; both pass their arguments straight to
 * googleRequest.CursorValues.
 */
package urls;

import android.content.Context;

import app.model.PrintItem;
import googleRequest.CursorValues;

/** URL steps of the cart-file uploads. */
public final class UploadUrls {

    private UploadUrls() {
    }

    public static StringBuilder begin(Context context, String url) {
        return CursorValues.baseUrl(context, url);
    }

    public static String appendBookType(PrintItem item, Context context, StringBuilder url) {
        // Returns whatever CursorValues.buildUrl produces for the item, context and builder.
        return CursorValues.buildUrl(item, context, url);
    }
}
