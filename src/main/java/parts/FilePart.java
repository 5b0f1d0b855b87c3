/*
 * Describes a file to upload, with its MIME type and the name sent for it. Every constructor ends
 * in the three-argument string one. There a null type, including a null ContentTypes value,
 * becomes ContentTypes.DEFAULT_TYPE, and a null name becomes the file's own name.
 */
package parts;

import java.io.File;

import mime.ContentTypes;

/** A file of a multipart form, sent under its own name unless another one is given. */
public class FilePart {
    public final File file;
    public final String mimeType;
    public final String fileName;

    public FilePart(File file) {
        this(file, ContentTypes.DEFAULT_TYPE, file.getName());
    }

    public FilePart(File file, String mimeType, String fileName) {
        this.file = file;
        this.mimeType = mimeType == null ? ContentTypes.DEFAULT_TYPE : mimeType;
        this.fileName = fileName == null ? file.getName() : fileName;
    }

    public FilePart(File file, ContentTypes contentType, String fileName) {
        this(file, contentType == null ? null : contentType.toString(), fileName);
    }
}
