/*
 * Describes a MIME type with an optional charset and formats the pair as a header value.
 */
package mime;

import java.nio.charset.Charset;

/** MIME types of the parts the app posts. */
public class ContentTypes {
    public static final String DEFAULT_TYPE = "application/octet-stream";
    public static final String IMAGE_JPEG = "image/jpeg";
    /**
     * JPEG, jpeg and imageType are aliases of the same value.
     */
    public static final String JPEG = IMAGE_JPEG;
    public static final String jpeg = IMAGE_JPEG;
    public static final String imageType = IMAGE_JPEG;

    public final String mimeType;
    public final Charset charset;

    public ContentTypes(String mimeType, Charset charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    @Override
    public String toString() {
        // With no charset only the type is written; image/jpeg with UTF-8 becomes "image/jpeg;
        // charset=UTF-8".
        return charset == null ? mimeType : mimeType + "; charset=" + charset.name();
    }
}
