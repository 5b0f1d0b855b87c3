/*
 * Dialog click handler for WebViewActivity that returns to MainHomeActivity and finishes the web
 * view in both modes, ignoring the button index. Any mode other than 0 also opens the app's store
 * page.
 */
package fenralix.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class WebViewDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final WebViewActivity activity;

    public WebViewDialogClickListener(final WebViewActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        WebViewActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity, MainHomeActivity.class));
                activity.finish();
                return;
            default:
                activity.startActivity(new Intent(activity, MainHomeActivity.class));
                activity.finish();
                // Opens the store listing for package fenralix.app through a market: URI; with no
                // app to handle it, startActivity throws ActivityNotFoundException.
                final Uri parse = Uri.parse("market://details?id=fenralix.app");
                activity.startActivity(new Intent("android.intent.action.VIEW", parse));
        }
    }
}
