/*
 * Handles dismissals of the dialogs opened by PrintOptionDismissHandler's face-check branch,
 * reaching the activity through owner. Kind 0 reads a FaceCheckResultDialog and either opens a
 * follow-up dialog, shows a network toast or moves to price. Any other kind ignores the dialog,
 * turns the face-check preference off and moves to price. Follow-ups opened here get
 * PrintOptionNestedHandler listeners that keep this handler as their owner.
 */
package fenralix.app.photoprint;

import app.model.PhotoItem;

import app.upload.MenuNoticeDialog;
import app.upload.FaceCheckResultDialog;
import app.upload.PhotoOptionDialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

// 안면 검사 다이얼로그에서 이어진 결과·메뉴 안내 다이얼로그의 닫힘을 처리한다.
public final class PrintOptionFaceCheckHandler implements DialogInterface.OnDismissListener {

    public final int kind;
    public final PrintOptionDismissHandler owner;

    public PrintOptionFaceCheckHandler(PrintOptionDismissHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
            // 안면 검사 결과에 따라 메뉴 안내, 오류 안내, 사진 옵션 또는 결제로 진행한다.
            {
                FaceCheckResultDialog dlg = (FaceCheckResultDialog) dialog;
                if (dlg.showMenuNotice) {
                    // The notice defers clearing the flag to PrintOptionNestedHandler kind 0,
                    // which runs when it closes.
                    MenuNoticeDialog noticeDialog = new MenuNoticeDialog(owner.activity,
                            "메인 페이지에서 메뉴버튼을 누르신후\n설정/SNS메뉴에서 다시 켤수 있습니다.");
                    noticeDialog.setOnDismissListener(new PrintOptionNestedHandler(this, 0));
                    noticeDialog.show();
                } else if (dlg.networkError) {
                    // Only a toast; nothing is opened, so the flow stops here.
                    Toast.makeText(owner.activity, "네트워크가 불안정합니다.\n잠시 후 다시 시도해 주세요.",
                            Toast.LENGTH_LONG).show();
                } else if (dlg.hasChoice) {
                    // 선택된 사진을 인덱스로 기록한다
                    owner.activity.selectedIndex = dlg.chosenIndex;
                    int action = dlg.choiceAction;
                    if (action == 1) {
                        // chosenIndex must be within itemList, or get throws
                        // IndexOutOfBoundsException.
                        PhotoItem item = (PhotoItem) owner.activity.printInfo.itemList.get(owner.activity.selectedIndex);
                        PhotoOptionDialog optionDialog = new PhotoOptionDialog(owner.activity, item);
                        // Kind 1 reaches the nested handler's default branch, which reads this
                        // PhotoOptionDialog.
                        optionDialog.setOnDismissListener(new PrintOptionNestedHandler(this, 1));
                        optionDialog.show();
                    } else if (action == 2) {
                        owner.activity.showPriceThen(owner.activity.printInfo);
                    }
                } else {
                    owner.activity.showPriceThen(owner.activity.printInfo);
                }
            }
            return;
            default:
            // 안면 검사 설정을 끄고 결제로 진행한다.
            {
                // The dialog is not read here, so this works for the menu notice opened on the
                // face-check failure path.
                SharedPreferences.Editor editor = owner.activity.getSharedPreferences(
                        "fenralix_photo", PrintOption2Activity.MODE_PRIVATE).edit();
                editor.putBoolean("photoprint_face_check", false);
                editor.commit();
                owner.activity.showPriceThen(owner.activity.printInfo);
            }
            return;
        }
    }
}
