/*
 * Works out the target page from kind and popupType, then flips the dialog's pages and tells the
 * screen.
 */
package fenralix.app.photoprint;

import android.view.View;
import android.widget.ViewFlipper;

import app.content.GuideStepListener;
import fenralix.app.newcalendar.CalendarPopupDialog;

/**
 * 사진 인화 설정 화면의 두 장 안내 창(CalendarPopupDialog mode 1)의 단추. kind 0: 앞 장으로, kind 1: 첫 장이면
 * 다음 장으로, 마지막 장이면 창을 닫는다 (닫히면 PrintSettingDismissListener 2 가 목록을 읽기 시작한다).
 * 장이 바뀌면 화면의 onStepChanged 가 점과 단추 글을 바꾼다.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final CalendarPopupDialog dialog;
    public final int kind;

    public DialogButtonListener(CalendarPopupDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Every path except closing flips dialog.callbackTarget, which must be a ViewFlipper, and
        // notifies dialog.context, which must implement GuideStepListener.
        int step;
        if (kind == 0) {
            step = 0;
        } else if (dialog.popupType == 0) {
            step = 1;
        } else {
            dialog.dismiss();
            // Returning here skips the flip once the dialog is closed.
            return;
        }
        ((ViewFlipper) dialog.callbackTarget).setDisplayedChild(step);
        ((GuideStepListener) dialog.context).onStepChanged(step);
    }
}
