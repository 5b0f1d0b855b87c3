/*
 * Runs the same face-check follow-up steps as FaceRetryDismissListener, for the dialogs opened by
 * ResultDialogDismissListener. The activity is reached through holder.holder, which is the
 * ResultDialogDismissListener and then its PrintOptionDismissListener2. Kind 0 follows the menu
 * notice and switches the face-check preference off before pricing. Other kinds follow the photo
 * option dialog and post DismissCallbackRunnable kind 2 when a confirmed choice does not skip to
 * print.
 */
package fenralix.app.photoprint;

import android.content.Context;
import app.model.PhotoItem;
import app.model.PrintItem;

import app.upload.PhotoOptionDialog;

import android.content.SharedPreferences;

public final class NestedFaceRetryDismissListener
        implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final ResultDialogDismissListener holder;

    public NestedFaceRetryDismissListener(ResultDialogDismissListener holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                SharedPreferences.Editor editor =
                        this.holder.holder.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                editor.putBoolean("photoprint_face_check", false);
                // commit makes the preference change durable before pricing begins.
                editor.commit();
                PrintOption1Activity activity = this.holder.holder.activity;
                activity.showPriceThen(activity.printInfo);
                return;
            }
            default: {
                PhotoOptionDialog photoOptionDialog = (PhotoOptionDialog) dialogInterface;
                if (photoOptionDialog.confirmed) {
                    if (photoOptionDialog.skipToPrint) {
                        PrintOption1Activity activity = this.holder.holder.activity;
                        activity.showPriceThen(activity.printInfo);
                    } else {
                        PrintOption1Activity activity = this.holder.holder.activity;
                        // selectedIndex was set by ResultDialogDismissListener from the dialog's
                        // chosen index before this option dialog opened.
                        PhotoItem item =
                                (PhotoItem) activity.printInfo.itemList.get(activity.selectedIndex);
                        item.faceCheckFailed = true;
                        // Kind 2 is the runnable branch that casts to this class and follows
                        // holder.holder back to the activity.
                        this.holder.holder.activity.runOnUiThread(
                                new DismissCallbackRunnable(this, 2));
                    }
                } else {
                    PrintOption1Activity activity = this.holder.holder.activity;
                    // The chosen photo becomes the current one, and then selectedIndex is cleared
                    // to -1.
                    activity.curIndex = activity.selectedIndex;
                    activity.currentItem = (PhotoItem) activity.printInfo.itemList.get(activity.curIndex);
                    this.holder.holder.activity.updateViews();
                    this.holder.holder.activity.delayedHandler.sendEmptyMessage(0);
                    this.holder.holder.activity.selectedIndex = -1;
                }
                return;
            }
        }
    }
}
