/*
 * Multipart body whose writeTo wraps the target stream in a CountingOutputStream, resets its count
 * to zero, and writes all parts through it.
 */
package fenralix.app;

import java.io.IOException;
import java.io.OutputStream;

import multipart.MultipartBody;

/**
 * {@link MultipartBody} used by the inquiry upload; writes its parts through a {@link CountingOutputStream}.
 */
public final class InquiryRequestBody extends MultipartBody {

	@Override
	public final void writeTo(final OutputStream stream) throws IOException {
		CountingOutputStream countingOutputStream = new CountingOutputStream(stream);
		countingOutputStream.count=0;
		getParts().write(countingOutputStream);
	}
	

}
