/*
 * Both switch arms dismiss, so kind does not change the result. Any kind other than 0 goes to the
 * default arm.
 */
package app.upload;

import android.view.View;

/**
 * 프로모션 팝업(PopupDialog 모드 2)의 누름. 0: "다음에 보기" 줄, 1: 프로모션 그림. 어느 쪽을 눌러도
 * 팝업을 닫는다.
 */
public final class PromoClickListener implements View.OnClickListener {
    public final PopupDialog dialog;
    public final int kind;

    public PromoClickListener(PopupDialog dialog, int kind) {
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
