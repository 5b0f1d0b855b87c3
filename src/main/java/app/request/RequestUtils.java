/*
 * Thin static wrappers that forward to CursorValues to build the base address, build the upload
 * address of one print item, and add a file part to a multipart body. They add no logic of their
 * own.
 */
package app.request;

import android.content.Context;

import java.io.File;

import app.model.PrintItem;
import googleRequest.CursorValues;
import multipart.MultipartBody;

/**
 * URL and form helpers of the print-item uploads.
 */
public final class RequestUtils {

    private RequestUtils() {
    }

    public static StringBuilder buildBaseUrl(Context context, String url) {
        return CursorValues.baseUrl(context, url);
    }

    public static String buildUploadUrl(PrintItem item, Context context, StringBuilder url) {
        return CursorValues.buildUrl(item, context, url);
    }

    public static void addFilePart(File file, MultipartBody body, String name) {
        CursorValues.addFile(file, body, name);
    }
}
