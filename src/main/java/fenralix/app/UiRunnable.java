/*
 * Runs one UI action chosen by kind, casting target and payload to the types that kind expects, so
 * the constructor arguments must match the kind. Kind 0 logs a cart failure and posts a cart
 * refresh. Kind 1 disables the order button. Kind 24 redraws the landscape calendar editor. Any
 * other kind removes a view from the main activity's WebView.
 */
package fenralix.app;

import android.util.Log;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

import app.callbacks.ResultCallback;
import app.upload.DispatchingWebViewClient;
import cart.CartHolder;

public final class UiRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public UiRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                CartHolder cartHolder = (CartHolder) this.target;
                CartActivity cartActivity = (CartActivity) cartHolder.activity;
                Log.e(cartActivity.logTag, "onFailure: " + (String) this.payload);
                // The refresh is posted through runOnUiThread with CartRefreshRunnable2 mode 1,
                // not run inline.
                Runnable runnable = (Runnable) new CartRefreshRunnable2(cartHolder, 1);
                cartActivity.runOnUiThread(runnable);
                break;
            case 1:
                ResultCallback callback = (ResultCallback) this.target;

                boolean flagSet = ((AtomicBoolean) this.payload).get();
                // Only a false flag changes the button; nothing here re-enables it when the flag
                // is true.
                if (!flagSet) {
                    CartActivity activity = (CartActivity) callback.activity;
                    activity.orderButton.setEnabled(false);
                    activity.orderButton.setBackgroundColor(activity.getResources().getColor(R.color.order_button_disabled));
                }
                break;
            case 24:
                // 가로 달력 편집: 템플릿과 테마를 읽은 뒤 화면을 다시 그린다
                ((fenralix.app.newcalendar.CalendarEditLandscapeActivity) this.target).updateView();
                break;
            default:
                // The target must be the WebView client whose own target is the MainHomeActivity.
                // The payload is the child view to remove.
                MainHomeActivity mainActivity = (MainHomeActivity) ((DispatchingWebViewClient) this.target).target;
                mainActivity.webView.removeView((View) this.payload);
        }
    }
}
