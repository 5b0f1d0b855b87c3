// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.common.model;

/** Causes of an error raised on the client side. */
public enum ClientErrorCause {
    Cancelled,
    Unknown
}
