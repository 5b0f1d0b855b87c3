package runnable;

import fenralix.app.MainHomeActivity;
import fenralix.app.WebViewBridge;

/**
 * Work the home screen posts to its main looper: kind 28 loads the URL payload in the home web
 * view; kind 29 is the web page's menu event (the home JS bridge is the target): it opens the
 * home menu.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DelayedRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 28: {
                MainHomeActivity activity = (MainHomeActivity) this.target;
                activity.webView.loadUrl((String) this.payload);
                return;
            }
            default: {
                MainHomeActivity activity = ((WebViewBridge) this.target).activity;
                activity.handleAction(17);
            }
        }
    }
}
