/*
 * Routes the closing of four dialogs on PrintOption1Activity, where the face-check flow starts.
 * Kind 2 follows FaceCheckDialog and opens either the result dialog or a menu notice, each with a
 * ResultDialogDismissListener. Kinds 0 and 1 follow FaceCheckResultDialog and open a menu notice
 * or a photo option dialog with FaceCheckDismissListener or FaceRetryDismissListener. Any other
 * kind follows CopyCountDialog. Every follow-up listener keeps this object as its holder to reach
 * the activity, and several branches end in showPriceThen with the activity's printInfo.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;
import app.model.PrintItem;

import app.upload.CopyCountDialog;
import app.upload.FaceCheckDialog;
import app.upload.FaceCheckResultDialog;
import app.upload.MenuNoticeDialog;
import app.upload.PhotoOptionDialog;

public final class PrintOptionDismissListener2 implements android.content.DialogInterface.OnDismissListener {
    public final int kind;
    public final PrintOption1Activity activity;

    public PrintOptionDismissListener2(PrintOption1Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(android.content.DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                FaceCheckResultDialog resultDialog = (FaceCheckResultDialog) dialog;

                // Checks run in order: a menu notice comes before a network error, which comes
                // before a choice, and with none of them set, pricing follows at once.
                if (resultDialog.showMenuNotice) {
                    String message = "메인 페이지에서 메뉴버튼을 누르신후 설정/SNS메뉴에서 다시 켤수 있습니다.";
                    MenuNoticeDialog menuDialog = new MenuNoticeDialog(this.activity, message);
                    menuDialog.setOnDismissListener(
                            new FaceCheckDismissListener(this, 0));
                    menuDialog.show();
                } else if (resultDialog.networkError) {
                    String message = "네트워크가 불안정합니다.\n잠시 후 다시 시도해 주세요.";
                    // A network error only shows a toast and starts no next step, so the flow
                    // stops here.
                    android.widget.Toast.makeText(this.activity, message, android.widget.Toast.LENGTH_LONG).show();
                } else if (resultDialog.hasChoice) {
                    // The chosen index is stored on the activity first, because the option
                    // dialog's dismiss listener reads the item through selectedIndex.
                    this.activity.selectedIndex = resultDialog.chosenIndex;
                    // Action 1 opens the option dialog for that photo, action 2 goes to pricing,
                    // and any other value does nothing.
                    switch (resultDialog.choiceAction) {
                        case 1: {
                            Object photoOptionDialog =
                                    new PhotoOptionDialog(this.activity, (PhotoItem) this.activity.printInfo.itemList.get(this.activity.selectedIndex));
                            ((PhotoOptionDialog) photoOptionDialog).setOnDismissListener(
                                    new FaceCheckDismissListener(this, 1));
                            ((PhotoOptionDialog) photoOptionDialog).show();
                            return;
                        }
                        case 2: {
                            this.activity.showPriceThen(this.activity.printInfo);
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                } else {
                    this.activity.showPriceThen(this.activity.printInfo);
                }
                return;
            }
            case 1: {
                // Kind 1 repeats kind 0, but hands follow-ups to FaceRetryDismissListener.
                FaceCheckResultDialog resultDialog = (FaceCheckResultDialog) dialog;

                if (resultDialog.showMenuNotice) {
                    String message = "메인 페이지에서 메뉴버튼을 누르신후\n설정/SNS메뉴에서 다시 켤수 있습니다.";
                    MenuNoticeDialog menuDialog = new MenuNoticeDialog(this.activity, message);
                    menuDialog.setOnDismissListener(
                            new FaceRetryDismissListener(this, 0));
                    menuDialog.show();
                } else if (resultDialog.networkError) {
                    String message = "네트워크가 불안정합니다.\n잠시 후 다시 시도해 주세요.";
                    android.widget.Toast.makeText(this.activity, message, android.widget.Toast.LENGTH_LONG).show();
                } else if (resultDialog.hasChoice) {
                    this.activity.selectedIndex = resultDialog.chosenIndex;
                    switch (resultDialog.choiceAction) {
                        case 1: {
                            Object photoOptionDialog =
                                    new PhotoOptionDialog(this.activity, (PhotoItem) this.activity.printInfo.itemList.get(this.activity.selectedIndex));
                            ((PhotoOptionDialog) photoOptionDialog).setOnDismissListener(
                                    new FaceRetryDismissListener(this, 1));
                            ((PhotoOptionDialog) photoOptionDialog).show();
                            return;
                        }
                        case 2: {
                            this.activity.showPriceThen(this.activity.printInfo);
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                } else {
                    this.activity.showPriceThen(this.activity.printInfo);
                }
                return;
            }
            case 2: {
                // The print info is flagged as selected whatever the face check found.
                this.activity.printInfo.isSelected = true;
                FaceCheckDialog faceCheckDialog = (FaceCheckDialog) dialog;
                // faceFound is checked before faceFailed, so a dialog with both set shows the
                // result dialog.
                if (faceCheckDialog.faceFound) {
                    Object resultDialog = new FaceCheckResultDialog(this.activity, this.activity.printInfo);
                    ((FaceCheckResultDialog) resultDialog).setOnDismissListener(
                            new ResultDialogDismissListener(this, 0));
                    ((FaceCheckResultDialog) resultDialog).show();
                } else if (faceCheckDialog.faceFailed) {
                    String message = "메인 페이지에서 메뉴버튼을 누르신후\n설정/SNS메뉴에서 다시 켤수 있습니다.";
                    MenuNoticeDialog menuDialog = new MenuNoticeDialog(this.activity, message);
                    menuDialog.setOnDismissListener(
                            new ResultDialogDismissListener(this, 1));
                    menuDialog.show();
                } else {
                    this.activity.showPriceThen(this.activity.printInfo);
                }
                return;
            }
            default: {
                // Any kind from 3 on is treated as a copy count dialog; a dialog closed without
                // confirming does nothing.
                CopyCountDialog copyCountDialog = (CopyCountDialog) dialog;
                if (copyCountDialog.confirmed) {
                    PrintOption1Activity a = this.activity;
                    int count = copyCountDialog.count;
                    // The confirmed count is passed with the activity to the static confirm step.
                    PrintOption1Activity.showCopyCountConfirm(a, count);
                }
                return;
            }
        }
    }
}
