/*
 * Dismiss listener keyed by kind, whose owner type depends on that kind. Kind 1 expects a
 * CartPaymentActivity and redraws it. Every other kind expects a MainHomeTask owner and a
 * CancelConfirmDialog, and opens the cart on yes.
 */
package listener;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.CancelConfirmDialog;
import fenralix.app.CartActivity;
import fenralix.app.CartPaymentActivity;
import fenralix.app.MainHomeActivity;
import fenralix.app.MainHomeTask;

/**
 * Dismissals on the way to the cart, by kind. 1: the invoice notice of the order sheet was read,
 * the sheet is drawn again with the chosen delivery; 12: "장바구니로 이동할까요?" after an item was
 * put in the cart, a yes opens the cart.
 */
public final class CartDismissListener implements DialogInterface.OnDismissListener {
    public final Object owner;
    public final int kind;

    public CartDismissListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 1: {
                CartPaymentActivity activity = (CartPaymentActivity) this.owner;
                activity.needsRefresh = false;
                activity.updateUiAsync();
                return;
            }
            // Any kind other than 1, not only 12, takes this branch, so owner and dialog must have
            // these types or the casts throw ClassCastException.
            default: {
                if (((CancelConfirmDialog) dialogInterface).confirmed) {
                    MainHomeActivity home = ((MainHomeTask) this.owner).activity;
                    home.startActivity(new Intent(home, CartActivity.class));
                    // Zero animation resources open the cart without a transition.
                    home.overridePendingTransition(0, 0);
                }
            }
        }
    }
}
