/*
 * Handles the popup's two buttons. Kind 0 and every other kind take the same path and only dismiss
 * the PopupDialog, so no answer is recorded.
 */
package app.upload;

import android.view.View;

/**
 * 포토북 주문 확인 팝업(PopupDialog 모드 0)의 단추 누름. 0: "아니오", 1: "예". 두 단추 모두 팝업을
 * 닫는다.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final PopupDialog dialog;
    public final int kind;

    public DialogClickListener(PopupDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (kind) {
            case 0 -> dialog.dismiss();
            default -> dialog.dismiss();
        }
    }
}
