/*
 * Adds a file part to a multipart upload form by passing the file, the form and the part name on
 * to CursorValues.addFile.
 */
package helper;

import java.io.File;

import googleRequest.CursorValues;
import multipart.MultipartBody;

/** Adds preview files to an upload form. */
public final class PreviewParts {

    private PreviewParts() {
    }

    public static void addFile(File file, MultipartBody body, String name) {
        CursorValues.addFile(file, body, name);
    }
}
