// Stand-in for the Naver login SDK (not served by any registry here): only the members this app calls.
package com.nhn.android.naverlogin;

import android.content.Context;

/**
 * Naver sign-in entry point. Nobody is ever signed in through this stand-in, so logout has
 * nothing to clear and always succeeds.
 */
public final class OAuthLogin {
    private static final OAuthLogin INSTANCE = new OAuthLogin();

    private OAuthLogin() {
    }

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    /** Version of this stand-in; the app puts it in its user agent ("OAuthLoginMod/" + version). */
    public static String getVersion() {
        return "stand-in";
    }

    public void logout(Context context) {
    }
}
