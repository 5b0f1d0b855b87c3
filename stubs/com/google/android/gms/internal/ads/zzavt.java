// Stand-in for an internal class of the Google Mobile Ads SDK (ads are not loaded in this build): only the members
// this app calls.
package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's click-signal failure (the SDK is not in the build).
 */
public class zzavt extends Exception {
    public zzavt(String message) {
        super(message);
    }
}
