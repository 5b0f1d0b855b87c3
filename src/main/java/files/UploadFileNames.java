/*
 * Builds the preview upload URL for a cart item. After the fixed base it appends the item's second
 * name line, the book_type parameter and the item's category code, then the caller's suffix. The
 * other two methods return exactly the same URL.
 */
package files;

import android.content.Context;

import app.model.PrintItem;
import googleRequest.CursorValues;

/**
 * The preview upload address of a cart item: server number, the item's book_type code and the
 * caller's suffix.
 */
public final class UploadFileNames {

    public static final String PREVIEW_URL = "https://upload.example//api/upload.class.asp?mode=app_upload_preview_img&server_no=";

    private UploadFileNames() {
    }

    public static String previewUrl(Context context, PrintItem item, String suffix) {
        // With a second name line of 3 and a category code of X, the URL ends in
        // server_no=3&book_type=X followed by the suffix.
        StringBuilder url = CursorValues.baseUrl(context, PREVIEW_URL).append(item.nameLine2).append("&book_type=");
        return CursorValues.buildUrl(item, context, url) + suffix;
    }

    public static String buildFileName(Context context, PrintItem item, String suffix) {
        return previewUrl(context, item, suffix);
    }

    public static String buildUploadUrl(Context context, PrintItem item, String suffix) {
        return previewUrl(context, item, suffix);
    }
}
