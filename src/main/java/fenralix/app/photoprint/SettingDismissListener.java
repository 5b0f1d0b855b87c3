/*
 * Picks the next step when a face-check dialog on the print settings screen closes. For kind 0 the
 * result dialog's flags are checked in a fixed order, and the first one that holds decides what
 * happens; with none set the order goes to showPriceThen. Any other kind follows the menu notice:
 * it turns the face check off in the "fenralix_photo" preferences and then moves on to pricing.
 * Dialogs opened from here carry this listener into IxriTraPagerAdapter with kinds 0 and 1.
 */
package fenralix.app.photoprint;

import android.content.Context;
import app.upload.FaceCheckResultDialog;
import app.upload.MenuNoticeDialog;
import app.upload.PhotoOptionDialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Follows the dialogs that {@link PrintSettingDismissListener} opens after a new face check: kind
 * 0 the result dialog, any other kind the menu notice. Replies of the result dialog's own dialogs
 * go to IxriTraPagerAdapter.
 */
public final class SettingDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final PrintSettingDismissListener owner;

    public SettingDismissListener(PrintSettingDismissListener owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        PrintSettingActivity activity = owner.activity;
        switch (kind) {
            case 0: {
                // The cast holds only because kind 0 is registered on the result dialog; on
                // another dialog type it would throw ClassCastException.
                FaceCheckResultDialog resultDialog = (FaceCheckResultDialog) dialog;
                // 메뉴 안내, 네트워크 오류, 사용자 선택 순으로 확인하고 없으면 가격 단계로 간다.
                if (resultDialog.showMenuNotice) {
                    MenuNoticeDialog noticeDialog = new MenuNoticeDialog(activity, "메인 페이지에서 메뉴버튼을 누르신후\n설정/SNS메뉴에서 다시 켤수 있습니다.");
                    // The menu notice replaces the price step here; the step runs later, only
                    // through that dialog's own dismiss listener.
                    noticeDialog.setOnDismissListener(new IxriTraPagerAdapter(this, 0));
                    noticeDialog.show();
                    return;
                }
                if (resultDialog.networkError) {
                    // A network error ends the flow with just the toast, so no price step runs.
                    Toast.makeText(activity, "네트워크가 불안정합니다.\n잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (resultDialog.hasChoice) {
                    // chosenIndex is stored before the branch because the option dialog below
                    // reads the item at selectedIndex from printInfo.itemList.
                    activity.selectedIndex = resultDialog.chosenIndex;
                    int action = resultDialog.choiceAction;
                    // Action 1 opens the option dialog for the chosen photo, and action 2 goes
                    // straight to pricing. Any other action ends here with no further step.
                    if (action == 1) {
                        PhotoOptionDialog optionDialog = new PhotoOptionDialog(activity, activity.printInfo.itemList.get(activity.selectedIndex));
                        optionDialog.setOnDismissListener(new IxriTraPagerAdapter(this, 1));
                        optionDialog.show();
                    } else if (action == 2) {
                        activity.showPriceThen(activity.printInfo);
                    }
                    return;
                }
                activity.showPriceThen(activity.printInfo);
                return;
            }
            default: {
                // 메뉴 안내 후 안면 검사를 끄고 가격 단계로 간다.
                SharedPreferences.Editor editor = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
                editor.putBoolean("photoprint_face_check", false);
                editor.commit();
                activity.showPriceThen(activity.printInfo);
                return;
            }
        }
    }
}
