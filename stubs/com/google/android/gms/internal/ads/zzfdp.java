// Stand-in for an internal class of the Google Mobile Ads SDK (ads are not loaded in this build): only the members
// this app calls.
package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad error (the SDK is not in the build): an error code
 * with its message and cause.
 */
public final class zzfdp {
    public final int code;
    public final String message;
    public final Object cause;

    private zzfdp(int code, String message, Object cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public static zzfdp zzd(int code, String message, Object cause) {
        return new zzfdp(code, message, cause);
    }
}
