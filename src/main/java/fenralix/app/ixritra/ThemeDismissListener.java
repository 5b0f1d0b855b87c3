/*
 * Reacts when a dialog of the theme list closes; the dialog's type must match mode, since it is
 * cast without a check.
 */
package fenralix.app.ixritra;

import android.content.DialogInterface;

import dialog.MyMessageDialog;

/**
 * 테마 목록 화면의 창이 닫힐 때. mode 0 은 보기 설정 창으로, 바뀐 설정으로 목록을 다시 나누고,
 * mode 1 은 "다운로드를 취소하시겠습니까?" 로, 확인이면 화면을 닫는다.
 */
public final class ThemeDismissListener implements DialogInterface.OnDismissListener {

    public final IxriTraThemeMainActivity activity;
    public final int mode;

    public ThemeDismissListener(IxriTraThemeMainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mode == 0) {
            ThemeOptionDialog option = (ThemeOptionDialog) dialog;
            // Closing without the OK button changes nothing.
            if (!option.applied) {
                return;
            }
            activity.showPaid = option.showPaid;
            activity.showFree = option.showFree;
            IxriTraThemeMainActivity.regroupThemes(activity, option.sortPopular, true);
            // Selection goes back to the first row of the regrouped list before the redraw.
            activity.selectedIndex = 0;
            activity.themeAdapter.notifyDataSetChanged();
        } else if (((MyMessageDialog) dialog).confirmed) {
            activity.finish();
        }
    }
}
