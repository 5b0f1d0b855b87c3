/*
 * Every press on the payment-method popup closes it, whichever button was pressed. The listener
 * keeps the dialog and the button kind, but both branches of the switch do the same thing.
 */
package fenralix.app.newphotobook;

import android.view.View;

import app.upload.PopupDialog;

/**
 * 포토북 결제 방법 팝업(PopupDialog 모드 7)의 누름. 0: 무통장 입금, 1: 결제 알림. 팝업은 뒤로 가기로
 * 닫히지 않으므로 두 단추 모두 팝업을 닫는다.
 */
public final class IxriTraClickListener implements View.OnClickListener {
    public final PopupDialog dialog;
    public final int kind;

    public IxriTraClickListener(PopupDialog dialog, int kind) {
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
