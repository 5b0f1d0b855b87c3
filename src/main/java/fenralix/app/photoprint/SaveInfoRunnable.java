/*
 * Runs a cart save of one print order from the UI queue. Kind 0 routes the order through
 * confirmSaveToCart, and any other kind calls saveToCart directly. Both use the activity and order
 * captured at construction.
 */
package fenralix.app.photoprint;

import app.model.PrintItem;

/**
 * Posted to the UI queue after the loading dialog is shown; kind 0 asks before saving to the cart
 * (showPriceThen), kind 1 saves at once (auto-save when the screen is hidden).
 */
public final class SaveInfoRunnable implements Runnable {
    public final int kind;
    public final PrintBaseActivity activity;
    public final PrintItem printInfo;

    public SaveInfoRunnable(PrintBaseActivity activity, PrintItem printInfo, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.printInfo = printInfo;
    }

    @Override
    public final void run() {
        // Every kind other than 0 takes the direct save, not just 1.
        switch (kind) {
            case 0:
                activity.confirmSaveToCart(printInfo);
                return;
            default:
                activity.saveToCart(printInfo);
                return;
        }
    }
}
