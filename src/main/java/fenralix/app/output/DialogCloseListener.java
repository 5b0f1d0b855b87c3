/*
 * One dismiss listener whose kind fixes the types. source and the dialog field hold whatever that
 * case casts them to, and the DialogInterface passed in must be a ConfirmDialog, MessageDialog2 or
 * OptionDialog to match. Retry kinds take the activity from the runnable that opened the dialog
 * and, on yes, post a DispatchRunnable whose target is this listener. Option kinds copy two
 * checkboxes into 0/1 fields and redraw. A kind without its own case falls to default and is
 * handled as the square screen's options.
 */
package fenralix.app.output;

import app.model.PrintItem;
import app.model.SelectedItem;
import app.upload.ConfirmDialog;
import app.upload.MessageDialog2;
import app.upload.OptionDialog;
import model.SelectionStore;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

import fenralix.app.photoprint.PrintBaseActivity;
import fenralix.app.photoprint.id.PhotoSettingActivity;
import fenralix.app.photoprint.partition.ProductPartitionSelectActivity;
import fenralix.app.photoprint.polaroid.ProductPolaroidSelectActivity;
import fenralix.app.photoprint.square.ProductSquareSelectActivity;

/**
 * One dismiss listener for many dialogs; kind picks the branch and fixes what source (the object
 * that opened the dialog) and dialog (the dialog or the data it asked about) are.
 * <ul>
 * <li>0, 2, 15, 16, 18, 19: "network stalled, retry?" of a make-product screen; yes restarts the
 * product task through the matching DispatchRunnable retry case, no leaves the screen.</li>
 * <li>3, 17: "restore the earlier selection?"; yes puts the saved photos back.</li>
 * <li>4: the cart summary of a print order; yes saves it to the cart.</li>
 * <li>5, 8, 10, 12: the two-choice option dialog of the ID, partition, polaroid and square
 * screens; the choices are taken over.</li>
 * </ul>
 */
public final class DialogCloseListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object source;
    /**
     * Not the dismissed dialog: for kinds 3 and 17 it is the saved list of SelectedItem, and for 4
     * the PrintItem to save. The onDismiss parameter shadows it, so those cases read this.dialog.
     */
    public final Object dialog;

    public DialogCloseListener(int kind, Object source, Object dialog) {
        this.kind = kind;
        this.source = source;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                // Kind 0 restarts in place through restartProduct instead of posting a retry
                // runnable; no finishes the screen.
                OutputMakeProductActivity activity = (OutputMakeProductActivity) ((DispatchRunnable) source).target;
                if (((ConfirmDialog) dialog).confirmed) {
                    activity.restartProduct();
                } else {
                    activity.finish();
                }
                return;
            }
            case 2:
                // Each kind maps to a fixed DispatchRunnable case: 2 to 4, 15 to 20, 16 to 22 and
                // 18 to 24.
                retry(dialog, (Activity) ((DispatchRunnable) source).target, 4);
                return;
            case 15:
                retry(dialog, (Activity) ((DispatchRunnable) source).target, 20);
                return;
            case 16:
                retry(dialog, (Activity) ((DispatchRunnable) source).target, 22);
                return;
            case 18:
                retry(dialog, (Activity) ((DispatchRunnable) source).target, 24);
                return;
            // Here source is a BigPrintRunnable rather than a DispatchRunnable, yet the retry
            // still posts DispatchRunnable case 29.
            case 19:
                // The big print retry is DispatchRunnable's last case.
                retry(dialog, (Activity) ((app.ui.BigPrintRunnable) source).target, 29);
                return;
            case 3:
            case 17: {
                if (((ConfirmDialog) dialog).confirmed) {
                    // this.dialog must be an ArrayList of SelectedItem here, or the loop throws
                    // ClassCastException.
                    for (SelectedItem item : (ArrayList<SelectedItem>) this.dialog) {
                        // Saved items that SelectionStore.contains already finds are skipped: with
                        // saved A and B, and A already present, only B is added.
                        if (!SelectionStore.contains(SelectionStore.items, item)) {
                            SelectionStore.items.add(item);
                        }
                    }
                    // Any source that is not a PhotoPackSelectImageActivity is cast to
                    // StickerSelectImageActivity.
                    if (source instanceof fenralix.app.photopack.PhotoPackSelectImageActivity) {
                        ((fenralix.app.photopack.PhotoPackSelectImageActivity) source).refreshAllViews();
                    } else {
                        ((fenralix.app.sticker.StickerSelectImageActivity) source).updateSelectedList();
                    }
                }
                return;
            }
            case 4: {
                // Only confirmation saves; the PrintItem comes from the constructor's third
                // argument.
                if (((MessageDialog2) dialog).confirmed) {
                    ((PrintBaseActivity) source).saveToCart((PrintItem) this.dialog);
                }
                return;
            }
            case 5: {
                OptionDialog options = (OptionDialog) dialog;
                if (options.confirmed) {
                    PhotoSettingActivity activity = (PhotoSettingActivity) source;
                    // Each checkbox becomes 1 when checked and 0 otherwise, and the price label is
                    // then recomputed from the two fields.
                    activity.correctionMode = options.firstChecked ? 1 : 0;
                    activity.glossType = options.secondChecked ? 1 : 0;
                    PhotoSettingActivity.updatePriceLabel(activity);
                }
                return;
            }
            case 8: {
                OptionDialog options = (OptionDialog) dialog;
                if (options.confirmed) {
                    ProductPartitionSelectActivity activity = (ProductPartitionSelectActivity) source;
                    // Same checkbox-to-0/1 mapping, followed by refreshView so the screen shows
                    // the new choices.
                    activity.sheetCount = options.firstChecked ? 1 : 0;
                    activity.quantity = options.secondChecked ? 1 : 0;
                    activity.refreshView();
                }
                return;
            }
            case 10: {
                OptionDialog options = (OptionDialog) dialog;
                if (options.confirmed) {
                    ProductPolaroidSelectActivity activity = (ProductPolaroidSelectActivity) source;
                    activity.borderMode = options.firstChecked ? 1 : 0;
                    activity.frameMode = options.secondChecked ? 1 : 0;
                    activity.refreshView();
                }
                return;
            }
            // Kind 12 lands here, and so does any kind that has no case of its own.
            default: {
                OptionDialog options = (OptionDialog) dialog;
                if (options.confirmed) {
                    ProductSquareSelectActivity activity = (ProductSquareSelectActivity) source;
                    activity.sheets = options.firstChecked ? 1 : 0;
                    activity.copies = options.secondChecked ? 1 : 0;
                    activity.refreshUi();
                }
                return;
            }
        }
    }

    /** Yes posts the retry case of DispatchRunnable (its target is this listener), no finishes. */
    private void retry(DialogInterface dialog, Activity activity, int retryKind) {
        // Every retry dialog must be a ConfirmDialog. runOnUiThread runs the retry at once when
        // already on the UI thread, otherwise it queues the retry there.
        if (((ConfirmDialog) dialog).confirmed) {
            activity.runOnUiThread(new DispatchRunnable(this, retryKind));
        } else {
            activity.finish();
        }
    }
}
