/*
 * Runs the same steps as FaceCheckDismissListener, for the dialogs that
 * PrintOptionDismissListener2 opens with kind 1. Only the DismissCallbackRunnable kind it posts
 * differs, 1 instead of 0, so that the runnable's cast matches this class.
 */
package fenralix.app.photoprint;

import android.content.Context;
import app.model.PhotoItem;
import app.model.PrintItem;

import app.upload.PhotoOptionDialog;

import android.content.SharedPreferences;

public final class FaceRetryDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final PrintOptionDismissListener2 holder;

    public FaceRetryDismissListener(PrintOptionDismissListener2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                SharedPreferences.Editor editor =
                        this.holder.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                editor.putBoolean("photoprint_face_check", false);
                // commit stores the disabled flag synchronously before showPriceThen runs.
                editor.commit();
                PrintOption1Activity activity = this.holder.activity;
                activity.showPriceThen(activity.printInfo);
                return;
            }
            default: {
                PhotoOptionDialog photoOptionDialog = (PhotoOptionDialog) dialogInterface;
                if (photoOptionDialog.confirmed) {
                    PrintOption1Activity activity = this.holder.activity;
                    if (photoOptionDialog.skipToPrint) {
                        activity.showPriceThen(activity.printInfo);
                    } else {
                        PhotoItem item =
                                (PhotoItem) activity.printInfo.itemList.get(activity.selectedIndex);
                        item.faceCheckFailed = true;
                        // Kind 1 is tied to this class in DismissCallbackRunnable; any other value
                        // would fail its cast.
                        activity.runOnUiThread(new DismissCallbackRunnable(this, 1));
                    }
                } else {
                    PrintOption1Activity activity = this.holder.activity;
                    // Without confirmation the chosen photo becomes current, the views refresh,
                    // and the selection is reset to -1.
                    activity.curIndex = activity.selectedIndex;
                    activity.currentItem = (PhotoItem) activity.printInfo.itemList.get(activity.curIndex);
                    activity.updateViews();
                    activity.delayedHandler.sendEmptyMessage(0);
                    activity.selectedIndex = -1;
                }
                return;
            }
        }
    }
}
