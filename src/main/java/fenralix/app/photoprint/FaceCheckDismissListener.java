/*
 * Handles the closing of the two follow-up dialogs opened from the face-check result on
 * PrintOption1Activity, and reaches that activity through its holder. Kind 0 follows the menu
 * notice: it switches the face-check preference off and moves on to pricing. Any other kind
 * follows the photo option dialog. That dialog can go on to pricing, mark the selected photo as
 * failed and post the page-select dialog, or return to viewing the selected photo.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;
import app.model.PrintItem;

import app.upload.PhotoOptionDialog;

public final class FaceCheckDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final int kind; public final PrintOptionDismissListener2 holder;

    public FaceCheckDismissListener(PrintOptionDismissListener2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                PrintOptionDismissListener2 h = this.holder;
                android.content.SharedPreferences.Editor editor = h.activity.getSharedPreferences("fenralix_photo", android.content.Context.MODE_PRIVATE).edit();
                editor.putBoolean("photoprint_face_check", false);
                // commit writes the preference at once, before pricing starts.
                editor.commit();
                PrintOption1Activity activity = h.activity;
                activity.showPriceThen(activity.printInfo);
                return;
            }
            default: {
                PhotoOptionDialog photoOptionDialog = (PhotoOptionDialog) dialog;
                // A dialog closed without confirming skips both confirm paths and returns to the
                // chosen photo.
                if (photoOptionDialog.confirmed) {
                    PrintOption1Activity a = this.holder.activity;
                    if (photoOptionDialog.skipToPrint) {
                        a.showPriceThen(a.printInfo);
                    } else {
                        // selectedIndex was set from the result dialog's chosen index before this
                        // dialog opened, so it must still be a valid index into itemList.
                        PhotoItem printItem = (PhotoItem) a.printInfo.itemList.get(a.selectedIndex);
                        printItem.faceCheckFailed = true;
                        a.runOnUiThread(
                                new DismissCallbackRunnable(this, 0));
                    }
                } else {
                    PrintOption1Activity a = this.holder.activity;
                    a.curIndex = a.selectedIndex;
                    a.currentItem = (PhotoItem) a.printInfo.itemList.get(a.curIndex);
                    a.updateViews();
                    a.delayedHandler.sendEmptyMessage(0);
                    // The selection goes back to -1 once the chosen photo has become the current
                    // one.
                    a.selectedIndex = -1;
                }
                return;
            }
        }
    }
}
