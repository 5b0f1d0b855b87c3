/*
 * Broadcast receiver for the home screen. Mode 0 copies product extras into MainHomeActivity and,
 * given a non-empty LoadingUrl, loads it in the web view. It then sends ACTION_EDIT_FROM_HOME as a
 * local broadcast, with isShowLoading telling whether a page load started. Other modes refresh the
 * unread badge when refresh_data is set.
 */
package fenralix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.view.View;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class MainHomeReceiver extends BroadcastReceiver {
    public final int mode;
    public final MainHomeActivity activity;

    public MainHomeReceiver(final MainHomeActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (this.mode) {
            case 0: {
                final String stringExtra = intent.getStringExtra("LoadingUrl");
                final long longExtra = intent.getLongExtra("ixriTraIdx", 0L);
                final MainHomeActivity activity = this.activity;
                // The fields are updated before the URL check, so they change even when no page is
                // loaded; a missing ixriTraIdx becomes 0.
                activity.ixriTraIdx = longExtra;
                activity.fromCart = intent.getBooleanExtra("fromcart", false);
                activity.isServerProduct = intent.getBooleanExtra("isServerProduct", false);
                activity.isHtml5 = intent.getBooleanExtra("isHTML5", false);
                if (stringExtra != null && !stringExtra.isEmpty()) {
                    // The previous page is replaced with about:blank, the loading view is hidden
                    // and hasLaunched is set before the new URL is loaded.
                    activity.webView.loadUrl("about:blank");
                    activity.loadingView.setVisibility(View.GONE);
                    activity.hasLaunched = true;
                    activity.loadWebPage(stringExtra);
                    final Intent intent2 = new Intent("ACTION_EDIT_FROM_HOME");
                    intent2.putExtra("isShowLoading", true);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent2);
                    return;
                }
                final Intent intent3 = new Intent("ACTION_EDIT_FROM_HOME");
                intent3.putExtra("isShowLoading", false);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent3);
                return;
            }
            default:
                if (intent.getBooleanExtra("refresh_data", false)) {
                    final MainHomeActivity activity = this.activity;
                    // The badge count comes from the local database's count of unread messages.
                    activity.showBadgeCount(activity.localDb.countUnreadMessages());
                }
        }
    }
}
