/*
 * Runs one of two UI actions chosen by kind, and casts target to a different type for each.
 */
package loadingLayout;

import android.content.Intent;

import fenralix.app.MainHomeActivity;
import fenralix.app.WebAppBridge2;
import fenralix.app.WebViewActivity;

/** UI-thread steps the web view's bridge posts: 16 show the event ad, 17 go to the home screen. */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 16 needs target to be a WebViewActivity; any other kind needs a WebAppBridge2 and
        // acts on its activity.
        switch (this.kind) {
            case 16:
                ((WebViewActivity) this.target).showEventAd();
                return;
            default: {
                WebViewActivity activity = ((WebAppBridge2) this.target).activity;
                Intent intent = new Intent(activity, MainHomeActivity.class);
                // CLEAR_TOP drops screens stacked above an existing home screen; finish with a
                // zero transition then closes the web view without animation.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
