/*
 * Opens the system file chooser when a page in the home web view asks for files. The WebView's
 * callback is parked on MainHomeActivity, and that activity answers it when the chooser returns.
 * Only one callback is held at a time.
 */
package web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import fenralix.app.MainHomeActivity;

/**
 * WebChromeClient of the home web view (kind 1): a file input of the page opens the system file
 * chooser; the chosen files come back in MainHomeActivity.onActivityResult (request code 4).
 */
public final class ActivityHolder extends WebChromeClient {
    public final MainHomeActivity activity;
    public final int kind;

    public ActivityHolder(MainHomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        MainHomeActivity activity = this.activity;
        // A chooser still open for an earlier input is answered with nothing first.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        // MainHomeActivity reads this field when the result comes back and hands the chosen URIs
        // to it.
        activity.filePathCallback = filePathCallback;
        Intent intent = fileChooserParams.createIntent();
        // Multiple selection is allowed only when the page's input asks for MODE_OPEN_MULTIPLE.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
        try {
            // Request code 4 is the code onActivityResult must match to find this chooser's
            // result.
            activity.startActivityForResult(intent, 4);
        } catch (ActivityNotFoundException e) {
            // No app can show the chooser, so the parked callback is dropped. Returning false
            // tells the WebView that this client did not handle the request.
            activity.filePathCallback = null;
            return false;
        }
        return true;
    }
}
