// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.common.model;

/** An error raised on the client side; holds its cause and optional message. */
public class ClientError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final ClientErrorCause reason;

    public ClientError(ClientErrorCause reason) {
        this(reason, null);
    }

    public ClientError(ClientErrorCause reason, String message) {
        super(message);
        this.reason = reason;
    }

    public ClientErrorCause getReason() {
        return reason;
    }
}
