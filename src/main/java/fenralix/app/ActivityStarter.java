/*
 * Builds an explicit intent for the given screen class, adds a single int extra under the key, and
 * starts it from the activity.
 */
package fenralix.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen with one int extra.
 */
public final class ActivityStarter {

    public static void startWithExtra(Activity activity, Class<?> screen, String key, int value) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }
}
