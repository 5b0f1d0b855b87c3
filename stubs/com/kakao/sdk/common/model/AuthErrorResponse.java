// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.common.model;

import java.io.Serializable;

/** The error code and description an authorization error came with. */
public class AuthErrorResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String error;
    private final String errorDescription;

    public AuthErrorResponse(String error, String errorDescription) {
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
