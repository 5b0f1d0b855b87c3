package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's click-signal failure (the SDK is not in the build).
 */
public class zzavt extends Exception {
    public zzavt(String message) {
        super(message);
    }
}
