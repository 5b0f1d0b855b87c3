package runnable;

import fenralix.app.MainHomeActivity;
import fenralix.app.WebViewBridge;

/**
 * Work the home screen posts to its main looper: kind 28 loads the URL payload in the home web
 * view; kind 24 names the cart item whose upload stopped before the payment; kind 29 is the web page's menu event (the home JS bridge is the target): it opens the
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
            case 24: {
                // The cart's upload ended before the payment: the item it stopped at is named.
                fenralix.app.CartActivity activity = ((fenralix.app.CartDismissListener)
                        ((app.dialog.DismissActionListener) this.target).owner).activity;
                app.model.PrintItem item = (app.model.PrintItem) this.payload;
                if (!activity.isFinishing()) {
                    android.widget.Toast.makeText(activity, (item == null || item.nameLine1 == null ? "" : item.nameLine1 + " ")
                            + "상품을 올리지 못했습니다. 다시 주문해 주세요.", android.widget.Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                MainHomeActivity activity = ((WebViewBridge) this.target).activity;
                activity.handleAction(17);
            }
        }
    }
}
