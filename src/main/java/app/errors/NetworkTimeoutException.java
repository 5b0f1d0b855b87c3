/*
 * Signals a timed-out server request; because it is an IOException, handlers that catch
 * IOException also catch it.
 */
package app.errors;

import java.io.IOException;

/** A request to the server ran out of time. */
public class NetworkTimeoutException extends IOException {
    public NetworkTimeoutException(String message) {
        super(message);
    }
}
