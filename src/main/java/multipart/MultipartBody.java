/*
 * Builds a multipart/form-data body. Text fields and files are queued as name and part pairs and
 * are streamed out only when writeTo runs, in the order they were added, each framed by the random
 * boundary that getContentType reports. The inner Parts writer uses the outer boundary and calls
 * the outer onChunk, so a subclass can watch progress or stop between file chunks.
 */
package multipart;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

import parts.FilePart;
import parts.FormField;

/** A multipart/form-data body made of text fields and files, written in the order they were added. */
public class MultipartBody {
    /**
     * The boundary is random for each instance, with the UUID dashes removed, so it is very
     * unlikely to appear inside any part's data.
     */
    public final String boundary = "----fenralix" + UUID.randomUUID().toString().replace("-", "");
    private final Parts parts = new Parts();

    public void addPart(String name, FormField field) {
        // Each entry is an Object pair of a name and a part. Only FormField and FilePart can get
        // in through these overloads, which is why write treats every non-field entry as a file.
        parts.entries.add(new Object[]{name, field});
    }

    public void addPart(String name, FilePart file) {
        parts.entries.add(new Object[]{name, file});
    }

    public void add(String name, FormField field) {
        addPart(name, field);
    }

    public void add(String name, FilePart file) {
        addPart(name, file);
    }

    public void addField(String name, FormField field) {
        addPart(name, field);
    }

    public void addField(String name, FilePart file) {
        addPart(name, file);
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public Parts getParts() {
        return parts;
    }

    /** Writes the whole body; subclasses may wrap the stream. */
    public void writeTo(OutputStream out) throws IOException {
        parts.write(out);
    }

    /** Called before each chunk of a file is written; a subclass may stop the upload here. */
    protected void onChunk(long written) throws IOException {
    }

    public final class Parts {
        final ArrayList<Object[]> entries = new ArrayList<>();

        public void write(OutputStream out) throws IOException {
            long written = 0;
            for (Object[] entry : entries) {
                String name = (String) entry[0];
                // Each part opens with --boundary and CRLF, then its headers, a blank line, the
                // data and a closing CRLF; the final boundary carries two trailing dashes.
                ascii(out, "--" + boundary + "\r\n");
                if (entry[1] instanceof FormField) {
                    FormField field = (FormField) entry[1];
                    ascii(out, "Content-Disposition: form-data; name=\"" + name + "\"\r\n");
                    ascii(out, "Content-Type: text/plain; charset=" + field.charset.name() + "\r\n\r\n");
                    byte[] bytes = field.getBytes();
                    out.write(bytes);
                    written += bytes.length;
                } else {
                    FilePart part = (FilePart) entry[1];
                    // Only this header is encoded as UTF-8, so a file name with non-ASCII letters
                    // keeps its bytes; the other header lines are written as US-ASCII.
                    out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + part.fileName + "\"\r\n")
                            .getBytes(StandardCharsets.UTF_8));
                    ascii(out, "Content-Type: " + part.mimeType + "\r\n\r\n");
                    InputStream in = new FileInputStream(part.file);
                    try {
                        // The written count includes field and file bytes but not headers or
                        // boundaries. Example: a 10-byte field, then a 40 KiB file read in full 16
                        // KiB chunks, calls onChunk with 10, 16394 and 32778.
                        byte[] chunk = new byte[16 * 1024];
                        int n;
                        while ((n = in.read(chunk)) != -1) {
                            onChunk(written);
                            out.write(chunk, 0, n);
                            written += n;
                        }
                    } finally {
                        // The file is closed even when onChunk or the output throws.
                        in.close();
                    }
                }
                ascii(out, "\r\n");
            }
            ascii(out, "--" + boundary + "--\r\n");
            out.flush();
        }

        private void ascii(OutputStream out, String text) throws IOException {
            out.write(text.getBytes(StandardCharsets.US_ASCII));
        }
    }
}
