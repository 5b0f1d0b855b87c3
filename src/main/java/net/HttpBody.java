/*
 * Keeps a fully read reply as a byte array together with its status and content type. getContent
 * wraps the array in a new stream on every call, so the content can be read more than once; the
 * three byte getters all return the stored array itself, not a copy.
 */
package net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The content of an HTTP reply, read completely. */
public class HttpBody {
    public final int statusCode;
    public final String contentType;
    private final byte[] bytes;

    public HttpBody(int statusCode, String contentType, byte[] bytes) {
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(bytes);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public byte[] readBytes() {
        return bytes;
    }

    public byte[] bytes() {
        return bytes;
    }
}
