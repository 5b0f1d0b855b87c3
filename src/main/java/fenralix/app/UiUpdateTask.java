/*
 * Runs cart screen updates on the UI thread for CartLoadCallback2. Kind 0 rebinds the cart adapter
 * to selectedItems with flag false; any other kind enables the order button with an orange
 * background. Both cast the holder's activity to CartActivity.
 */
package fenralix.app;

import app.callbacks.ResultCallback;

public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final ResultCallback activityHolder;
    public UiUpdateTask(ResultCallback holder, int kind) {
        this.kind = kind;
        this.activityHolder = holder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CartActivity activity = (CartActivity) activityHolder.activity;
                activity.cartAdapter.updateCartData(activity.selectedItems, false);
                return;
            }

            default: {
                CartActivity activity = (CartActivity) activityHolder.activity;
                activity.orderButton.setEnabled(true);
                activity.orderButton.setBackgroundColor(activity.getResources().getColor(R.color.orange));
            }
        }
    }
}
