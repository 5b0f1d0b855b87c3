/*
 * Handles the second level of the face-check flow, opened by PrintOptionDismissListener2 kind 2.
 * Kind 0 follows the face-check result dialog with the same branch order as that class's kinds 0
 * and 1, but hands follow-ups to NestedFaceRetryDismissListener, which reaches the activity
 * through holder.holder. Any other kind follows the menu notice shown when face detection failed:
 * it switches the face-check preference off and goes on to pricing.
 */
package fenralix.app.photoprint;

import android.content.Context;
import app.model.PhotoItem;
import app.model.PrintItem;

import app.upload.FaceCheckResultDialog;
import app.upload.MenuNoticeDialog;
import app.upload.PhotoOptionDialog;

import android.content.SharedPreferences;

public final class ResultDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final PrintOptionDismissListener2 holder;

    public ResultDialogDismissListener(PrintOptionDismissListener2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                FaceCheckResultDialog resultDialog = (FaceCheckResultDialog) dialogInterface;

                // Each branch reaches the activity through holder, the PrintOptionDismissListener2
                // that opened the result dialog.
                if (resultDialog.showMenuNotice) {
                    String message = "메인 페이지에서 메뉴버튼을 누르신후\n설정/SNS메뉴에서 다시 켤수 있습니다.";
                    MenuNoticeDialog menuDialog = new MenuNoticeDialog(this.holder.activity, message);
                    menuDialog.setOnDismissListener(
                            new NestedFaceRetryDismissListener(this, 0));
                    menuDialog.show();
                } else if (resultDialog.networkError) {
                    String message = "네트워크가 불안정합니다.\n잠시 후 다시 시도해 주세요.";
                    // A network error shows only a toast and starts no further dialog or pricing.
                    android.widget.Toast.makeText(this.holder.activity, message, android.widget.Toast.LENGTH_LONG).show();
                } else if (resultDialog.hasChoice) {
                    // selectedIndex is set before the option dialog opens, because
                    // NestedFaceRetryDismissListener later reads the item at that index.
                    this.holder.activity.selectedIndex = resultDialog.chosenIndex;
                    // Action 1 opens the option dialog, action 2 goes to pricing, and other values
                    // end the flow.
                    switch (resultDialog.choiceAction) {
                        case 1: {
                            Object photoOptionDialog =
                                    new PhotoOptionDialog(this.holder.activity, (PhotoItem) this.holder.activity.printInfo.itemList.get(this.holder.activity.selectedIndex));
                            ((PhotoOptionDialog) photoOptionDialog).setOnDismissListener(
                                    new NestedFaceRetryDismissListener(this, 1));
                            ((PhotoOptionDialog) photoOptionDialog).show();
                            return;
                        }
                        case 2: {
                            this.holder.activity.showPriceThen(this.holder.activity.printInfo);
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                } else {
                    this.holder.activity.showPriceThen(this.holder.activity.printInfo);
                }
                return;
            }
            default: {
                SharedPreferences.Editor editor =
                        this.holder.activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                editor.putBoolean("photoprint_face_check", false);
                // commit stores the disabled flag at once, before showPriceThen runs.
                editor.commit();
                PrintOption1Activity activity = this.holder.activity;
                activity.showPriceThen(activity.printInfo);
                return;
            }
        }
    }
}
