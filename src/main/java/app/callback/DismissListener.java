/*
 * Dismiss listener for the single-page photo picker, whose kind decides between leaving the screen
 * and refreshing its photo views.
 */
package app.callback;

import app.upload.ConfirmDialog;

import android.content.DialogInterface;

import fenralix.app.general.SinglePageSelectImageActivity;

/**
 * Dismiss callbacks of SinglePageSelectImageActivity: kind 0 "cancel and go back to the design
 * choice?" (yes closes the picker), kind 1 the photo check of the automatic selection (the grid
 * and the selected strip show the result).
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final SinglePageSelectImageActivity activity;
    public final int kind;

    public DismissListener(SinglePageSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            // Kind 0 must be attached to a ConfirmDialog; dismissing without confirming leaves the
            // picker open.
            if (((ConfirmDialog) dialog).confirmed) {
                activity.finish();
                // Zero animations make the picker close without a transition.
                activity.overridePendingTransition(0, 0);
            }
            return;
        }
        activity.refreshAdapter();
        activity.updateSelectedList();
    }
}
