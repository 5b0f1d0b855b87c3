/*
 * Replaces the web view's alert dialog with a short toast of the message and confirms the alert at
 * once. Page scripts waiting on the alert go on without a user tap.
 */
package browser;

import android.app.Activity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Chrome client of a screen's web view (kind 4: the customer centre): page alerts are shown as a
 * short message and confirmed at once.
 */
public final class ActivityHolder extends WebChromeClient {
    public final Activity activity;
    public final int kind;

    public ActivityHolder(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        result.confirm();
        // Returning true tells the WebView the alert was handled, so it shows no dialog of its
        // own.
        return true;
    }
}
