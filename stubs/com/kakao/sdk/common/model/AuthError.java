// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.common.model;

/** An authorization error: HTTP-like status code, cause and the response it came with. */
public class AuthError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int statusCode;
    private final AuthErrorCause reason;
    private final AuthErrorResponse response;

    public AuthError(int statusCode, AuthErrorCause reason, AuthErrorResponse response) {
        super(response == null ? null : response.getErrorDescription());
        this.statusCode = statusCode;
        this.reason = reason;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public AuthErrorCause getReason() {
        return reason;
    }

    public AuthErrorResponse getResponse() {
        return response;
    }
}
