/*
 * Receives the answer to a cart quantity change. A Result event writes the new count into the
 * local CartItem2 and redraws the cart through CartActivity. Any other event only shows a toast
 * and leaves the item as it was.
 */
package fenralix.app;

import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import analytics.AnalyticsListener;
import app.api.Result;
import app.model.CartItem2;
import callbacks.CartListener;
import events.AnalyticsEvent;

/**
 * CountUpdateCallback - 서버 장바구니 상품의 수량 변경 결과: 성공하면 그 상품의 수량을 바꾸고 장바구니를 다시 그리며,
 * 실패하면 알린다.
 */
public final class CountUpdateCallback implements AnalyticsListener {

    public final CartListener owner;
    public final AtomicBoolean buttonReady;
    public final CartItem2 item;
    public final int count;

    public CountUpdateCallback(CartListener owner, AtomicBoolean buttonReady, CartItem2 item, int count) {
        this.owner = owner;
        this.buttonReady = buttonReady;
        this.item = item;
        this.count = count;
    }

    @Override
    public void onEvent(AnalyticsEvent event) {
        CartActivity activity = (CartActivity) owner.target;
        // Only a Result event changes the local count, so on any other event the previous count
        // stays on screen.
        if (event instanceof Result) {
            item.setCount(count);
            activity.refreshCart();
        } else {
            Toast.makeText(activity, "수량을 바꾸지 못했습니다. 잠시 후 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
