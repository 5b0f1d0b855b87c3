package prefs;

import android.content.Context;

/** The signed-in user's values kept in the app settings. */
public final class UserPrefs {

    private UserPrefs() {
    }

    /** The user number the upload URLs carry after server_no; empty when none is stored. */
    public static String getUserNo(Context context) {
        return context.getSharedPreferences("fenralix_photo", 0).getString("user_no", "");
    }
}
