/*
 * Dismiss listener for two picker dialogs. Mode 0 posts DEFAULT_MODE to the reload handler, so the
 * list is rebuilt through its callback rather than inline. Any other mode reads the confirmed flag
 * of the CancelConfirmDialog and closes the screen on yes.
 */
package ixritra;

import android.content.DialogInterface;

import app.upload.CancelConfirmDialog;
import fenralix.app.airophotobook.AiroSelectImageActivity;

/**
 * AI 포토북 사진 고르기의 창이 닫힐 때. mode 0 은 사진 더하기 창으로, 사진 목록을 다시 읽는다.
 * mode 1 은 "사진선택을 취소할까요?" 로, 확인이면 화면을 닫는다.
 */
public final class TextStyleDialog implements DialogInterface.OnDismissListener {

    public final AiroSelectImageActivity activity;
    public final int mode;

    public TextStyleDialog(AiroSelectImageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mode == 0) {
            activity.reloadHandler.sendEmptyMessage(AiroSelectImageActivity.DEFAULT_MODE);
            return;
        }
        if (((CancelConfirmDialog) dialog).confirmed) {
            activity.finish();
            // Zero animation resources close the screen with no transition.
            activity.overridePendingTransition(0, 0);
        }
    }
}
