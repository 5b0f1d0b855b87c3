/*
 * Holds a single Activity reference, fixed at construction, for code that needs the screen behind
 * a web view.
 */
package holders;

import android.app.Activity;

/**
 * The screen a web view of the shared web view client belongs to.
 */
public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
