/*
 * Each getContent call starts a fresh stream over the same bytes, so the content can be read more
 * than once.
 */
package app.net.entity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The content of a reply, read completely. */
public class ResponseEntity {
    private final byte[] content;

    public ResponseEntity(byte[] content) {
        this.content = content;
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }
}
