/*
 * Holds a text value together with the charset used both to encode it and to name it in the
 * multipart header. A null value becomes an empty string and a null charset becomes UTF-8.
 */
package parts;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** A text field of a multipart form. */
public class FormField {
    public final String value;
    public final Charset charset;

    /** A UTF-8 field; declares the encoding failure of the text bodies it stands for. */
    public FormField(String value) throws java.io.UnsupportedEncodingException {
        this(value, StandardCharsets.UTF_8, 0);
    }

    /** The int argument is a marker the callers pass as 0; it selects nothing. */
    public FormField(String value, Charset charset, int marker) {
        this.value = value == null ? "" : value;
        this.charset = charset == null ? StandardCharsets.UTF_8 : charset;
    }

    public byte[] getBytes() {
        // Encodes afresh on each call, so the bytes always match the current value and charset.
        return value.getBytes(charset);
    }
}
