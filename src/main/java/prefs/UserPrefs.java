package prefs;

import android.content.Context;

/** The signed-in user's values kept in the app settings. */
public final class UserPrefs {

    private UserPrefs() {
    }

    /** The user number the upload URLs carry after server_no; empty when none is stored. */
    public static String getUserNo(Context context) {
        return app.content.ImageUtils.getUserNo(context);
    }
}
