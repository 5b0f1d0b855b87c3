/*
 * Click handler for the phone case picker's list dialogs. The clicked row index goes to selectSize
 * for kind 0 and to showDesignName for any other kind. The grid is then refreshed and the dialog
 * dismissed.
 */
package listeners3;

import android.content.DialogInterface;

import fenralix.app.phonecase.PhoneCaseSelectActivity;

/**
 * DialogSelectListener - 폰케이스 고르기의 목록 대화상자. 0: 고른 기종으로 바꾼다. 1: 고른 디자인으로
 * 바꾼다.
 */
public final class DialogSelectListener implements DialogInterface.OnClickListener {
    public final PhoneCaseSelectActivity activity;
    public final int kind;

    public DialogSelectListener(PhoneCaseSelectActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.selectSize(which);
        } else {
            activity.showDesignName(which);
        }
        activity.refreshGrid();
        dialog.dismiss();
    }
}
