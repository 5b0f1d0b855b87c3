/*
 * Reacts to a dialog's dismissal according to mode. Modes 0 and 1 only read the FlagDialog or
 * ConfirmDialog4 result. Any other mode copies the QuantityDialog value into the static
 * CardEditActivity.cardInfo.quantity.
 */
package fenralix.app;

import app.upload.QuantityDialog;
import app.upload.ConfirmDialog4;
import dialogs.FlagDialog;

import android.content.DialogInterface;

import fenralix.app.transparentphotocard.CardEditActivity;

/**
 * Handles dismission of the following dialogs:
 * - QuantityDialog
 * - ConfirmDialog4
 * - FlagDialog
 */
public final class CardEditDismissListener implements DialogInterface.OnDismissListener {

    public final int mode;


    public CardEditDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (this.mode) {
            case 0:
                boolean enabled = ((FlagDialog) dialog).enabled;
                break;
            case 1:
                boolean confirmed = ((ConfirmDialog4) dialog).confirmed;
                break;
            default:
                // Each branch casts, so the mode must match the dialog it is attached to. A
                // quantity dialog whose saved is false leaves the quantity unchanged.
                QuantityDialog cardEditDialog = (QuantityDialog) dialog;
                if (cardEditDialog.saved) {
                    CardEditActivity.cardInfo.quantity = cardEditDialog.value;
                }
        }
    }
}
