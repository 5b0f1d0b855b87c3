/*
 * Applies a single-choice pick to the settings screen, redraws it and closes the list.
 */
package fenralix.app.ixritra;

import android.content.DialogInterface;

/**
 * 포토북 설정 화면의 하나 고르기 목록. mode 0 촬영일 위치(0 왼쪽 위, 1 왼쪽 아래), mode 1 사진
 * 순서(0 선택순, 1 카메라순, 2 촬영일순). 고르면 화면에 쓰고 창을 닫는다.
 */
public final class SingleChoiceListener implements DialogInterface.OnClickListener {

    public final IxriTraSettingActivity activity;
    public final int mode;

    public SingleChoiceListener(IxriTraSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode == 0) {
            // Position 0 makes dateFirst true; any other position makes it false.
            activity.dateFirst = which == 0;
        } else {
            // Stored as the raw position, so the list order must match the order codes.
            activity.orderIndex = which;
        }
        activity.refreshViews();
        dialog.dismiss();
    }
}
