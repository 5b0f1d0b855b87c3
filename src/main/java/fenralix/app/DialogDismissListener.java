/*
 * Dismiss handler whose behaviour depends on mode. Modes 0 and 1 both refresh MainHomeActivity's
 * badge with the local unread-message count. Any other mode treats the target as an UploadDialog
 * that either restarts its upload or closes.
 */
package fenralix.app;

import app.upload.UploadDialog;

import android.content.DialogInterface;

/**
 * 다이얼로그 dismiss 리스너 통합
 * mode 0, 1: MainHomeActivity 배지 갱신
 * mode 2: UploadDialog 재시작 또는 닫기
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int mode;
    public final Object target;

    public DialogDismissListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The target must be the class the mode expects, or the cast throws ClassCastException.
        switch (mode) {
            case 0: {
                MainHomeActivity activity = (MainHomeActivity) target;
                activity.showBadgeCount(activity.localDb.countUnreadMessages());
                break;
            }
            case 1: {
                MainHomeActivity activity = (MainHomeActivity) target;
                activity.showBadgeCount(activity.localDb.countUnreadMessages());
                break;
            }
            default: { // mode 2: UploadDialog
                UploadDialog dlg = (UploadDialog) target;
                // On retry, progress is reset to 0 before the upload restarts, so the new attempt
                // counts from the start.
                if (dlg.resultHandler.retry) {
                    dlg.progress = 0;
                    dlg.startUpload();
                } else {
                    dlg.dismiss();
                }
                break;
            }
        }
    }
}
