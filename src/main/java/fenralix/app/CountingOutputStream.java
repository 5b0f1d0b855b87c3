/*
 * Forwards every write to the wrapped stream and keeps a running total of the bytes that passed
 * through.
 */
package fenralix.app;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes everything on to the wrapped stream and counts the bytes written so far.
 */
public final class CountingOutputStream extends FilterOutputStream {
	public long count;

	public CountingOutputStream(final OutputStream out) {
		super(out);
	}

	@Override
	public final void write(final byte[] buffer, final int offset, final int length) throws IOException {
		out.write(buffer, offset, length);
		count += length;
	}

	@Override
	public final void write(final int b) throws IOException {
		out.write(b);
		count++;
	}
}
