/*
 * Both methods log under the fixed tag "Ads", at error or warning level, and include the
 * throwable's stack trace.
 */
package adutil;

import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's logger (the SDK is not in the build).
 */
public final class AdLog {
    public static void logError(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    public static void logWarning(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
