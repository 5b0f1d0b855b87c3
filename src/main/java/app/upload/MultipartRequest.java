/*
 * Ties a multipart upload body to an UploadTask so that writing the body aborts once that task is
 * cancelled. Every chunk reported through onChunk checks the task, and a null task means the body
 * is never stopped this way.
 */
package app.upload;

import java.io.IOException;
import java.io.InterruptedIOException;

import http.HttpRequest;
import multipart.MultipartBody;

/**
 * The multipart body of one upload request. While it is written it stops with an
 * InterruptedIOException as soon as the owning UploadTask is cancelled.
 */
public class MultipartRequest extends MultipartBody {
    public final UploadTask task;
    public final HttpRequest request;
    public final CallbackRouter router;

    public MultipartRequest(UploadTask task, HttpRequest request, CallbackRouter router) {
        this.task = task;
        this.request = request;
        this.router = router;
    }

    @Override
    protected void onChunk(long written) throws IOException {
        if (task != null && task.isCancelled()) {
            throw new InterruptedIOException("upload cancelled");
        }
    }
}
