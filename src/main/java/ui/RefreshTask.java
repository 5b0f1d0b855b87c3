/*
 * Runnable that recalculates and redraws the payment screen unless it is finishing.
 */
package ui;

import fenralix.app.CartPaymentActivity;

/** Redraws a screen on the UI thread; kind 9: the order sheet's totals and item list. */
public final class RefreshTask implements Runnable {
    public final Object target;
    public final int kind;

    public RefreshTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The target must be a CartPaymentActivity, whatever the kind.
        CartPaymentActivity activity = (CartPaymentActivity) this.target;
        if (activity.isFinishing()) {
            return;
        }
        // Totals are recalculated before the items are rendered.
        activity.recalculateTotals();
        activity.renderItems();
    }
}
