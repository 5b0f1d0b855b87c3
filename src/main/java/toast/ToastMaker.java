/*
 * Wraps Toast.makeText with the short duration.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the app's messages.
 */
public final class ToastMaker {

    public static Toast make(Context context, CharSequence text) {
        // The toast is only created; the caller must call show().
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
