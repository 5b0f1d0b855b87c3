/*
 * Runnable that shows or hides the cart activity's help dialog. The mode decides which. Mode 0
 * replaces an existing, hidden dialog with a new non-cancelable PopupDialog and shows it. Any
 * other mode dismisses the dialog if it is showing.
 */
package fenralix.app;

import android.app.Dialog;

import app.upload.PopupDialog;

public final class CartDialogRunnable implements Runnable {
    public final int mode;
    public final CartActivity activity;

    public CartDialogRunnable(final CartActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final CartActivity activity = this.activity;
                final Dialog helpDialog = activity.helpDialog;
                // A null helpDialog makes mode 0 do nothing, so a new dialog is built only when
                // one already exists but is hidden.
                if (helpDialog != null && !helpDialog.isShowing()) {
                    (activity.helpDialog = new PopupDialog(activity)).setCancelable(false);
                    activity.helpDialog.show();
                }
                return;
            default:
                final CartActivity activity2 = this.activity;
                final Dialog helpDialog2 = activity2.helpDialog;
                if (helpDialog2 != null && helpDialog2.isShowing()) {
                    activity2.helpDialog.dismiss();
                }
        }
    }
}
