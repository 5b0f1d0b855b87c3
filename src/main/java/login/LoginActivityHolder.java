/*
 * Holds one Activity, fixed at construction, so code that runs later can reach that screen.
 */
package login;

import android.app.Activity;

/**
 * The login screen an Instagram login dialog reports to.
 */
public final class LoginActivityHolder {
    public final Activity activity;

    public LoginActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
