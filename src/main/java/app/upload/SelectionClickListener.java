/*
 * Handles the two buttons of the order selection popup. kind tells the buttons apart, but both
 * branches only dismiss the popup, so the caller sees nothing but the dismissal.
 */
package app.upload;

import android.view.View;

/**
 * 주문 선택 결과 팝업(PopupDialog 모드 6)의 누름. 0: 완료, 1: 이미 올림. 두 단추 모두 팝업을 닫는다.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final PopupDialog dialog;
    public final int kind;

    public SelectionClickListener(PopupDialog dialog, int kind) {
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
