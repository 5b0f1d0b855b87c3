package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored Instagram session: the preferences that hold access_token, userid, username, fullname
 * and profilpic, and the context they were opened with.
 */
public final class SessionHolder {
    public static final String PREFS_NAME = "Instagram_Preferences";

    public final Object preferences;
    public final Object context;

    public SessionHolder(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored user; its fields are empty strings when no session is stored. */
    public User getUser() {
        SharedPreferences prefs = (SharedPreferences) this.preferences;
        User user = new User();
        user.id = prefs.getString("userid", "");
        user.userName = prefs.getString("username", "");
        user.fullName = prefs.getString("fullname", "");
        user.profilePicture = prefs.getString("profilpic", "");
        return user;
    }

    public static final class User {
        public String id;
        public String userName;
        public String fullName;
        public String profilePicture;
    }
}
