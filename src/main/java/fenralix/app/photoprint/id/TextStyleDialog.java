/*
 * Reacts to the closing of PhotoSettingActivity's dialogs with one of three actions chosen by
 * kind, changing the activity's fields and calling its methods directly.
 */
package fenralix.app.photoprint.id;

import app.upload.ConfirmOrderDialog;

import android.content.DialogInterface;
import android.content.Intent;

import fenralix.app.CartActivity;

/**
 * Dismiss callbacks of PhotoSettingActivity's dialogs: kind 0 the first-time guide (the product
 * task starts after it), kind 1 the missing-photo message of a cart order (back to the cart),
 * kind 2 the order confirmation (saves when confirmed).
 */
public final class TextStyleDialog implements DialogInterface.OnDismissListener {
    public final PhotoSettingActivity activity;
    public final int kind;

    public TextStyleDialog(PhotoSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                // The reference is cleared before loadOrder runs, so the activity no longer holds
                // the closed guide.
                activity.guideDialog = null;
                activity.loadOrder();
                return;
            case 1:
                activity.startActivity(new Intent(activity, CartActivity.class));
                activity.finish();
                // Zero animation resources make the switch to the cart show no transition.
                activity.overridePendingTransition(0, 0);
                return;
            default:
                // The next confirmation can open only after this one is answered.
                activity.orderInProgress = false;
                // Every kind other than 0 and 1 needs the dismissed dialog to be a
                // ConfirmOrderDialog, or this cast throws. A dismissal without confirming saves
                // nothing.
                if (((ConfirmOrderDialog) dialog).confirmed) {
                    activity.saveOrder();
                }
                return;
        }
    }
}
