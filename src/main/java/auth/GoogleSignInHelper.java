/*
 * Static helpers that write messages to the Android log under one shared tag at info, debug or
 * error level. A further helper returns a Google sign-in client for an activity with the given
 * options.
 */
package auth;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/**
 * The app's debug log lines and the Google sign-in client of a screen.
 */
public final class GoogleSignInHelper {

    private static final String TAG = "PhotoApp";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    /**
     * Same as debug: both write at debug level.
     */
    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return GoogleSignIn.getClient(activity, options);
    }
}
