/*
 * Acts on a ConfirmDialog's answer when it closes. Nothing happens unless confirmed is true; then
 * kind 0 calls startMakeProduct, and any other kind finishes the picker without a transition
 * animation.
 */
package fenralix.app.output;

import app.upload.ConfirmDialog;

import android.content.DialogInterface;

/**
 * Answers of OutputSelectDuplicationImageActivity's confirmations: kind 0 "not every slot is
 * filled, go on to editing?" (yes makes the product), kind 1 "cancel and go back to the design
 * choice?" (yes closes the picker).
 */
public final class PhotoPagerAdapter implements DialogInterface.OnDismissListener {
    public final OutputSelectDuplicationImageActivity activity;
    public final int kind;

    public PhotoPagerAdapter(OutputSelectDuplicationImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Every dismissal reaches here, so confirmed alone tells yes from no; the dialog must be a
        // ConfirmDialog, or the cast throws.
        if (!((ConfirmDialog) dialog).confirmed) {
            return;
        }
        if (kind == 0) {
            activity.startMakeProduct();
        } else {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
