/*
 * Turns the home screen's leave-editor confirm dialog into an action: on dismissal, the
 * editor-closing task runs only if the user confirmed.
 */
package web;

import android.content.DialogInterface;

import app.upload.ConfirmDialog;
import fenralix.app.MainHomeActivity;
import fenralix.app.MainHomeTask;

/**
 * Dismiss listener of the home screen's dialogs; mode 4: when the user confirms leaving the web
 * editor, the editor is closed as the page's own close button does (back to the cart or to the
 * page before the editor).
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final MainHomeActivity activity;
    public final int mode;

    public DismissListener(MainHomeActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog must be a ConfirmDialog; a dismissal without confirming does nothing.
        if (((ConfirmDialog) dialog).confirmed) {
            new MainHomeTask(this.activity, 4).execute();
        }
    }
}
