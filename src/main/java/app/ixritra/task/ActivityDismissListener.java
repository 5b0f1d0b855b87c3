/*
 * Handles the closing of a dialog on the AI photobook creation screen: by mode, it either hands
 * the book to the cover preview or closes the screen after a confirmed cancel.
 */
package app.ixritra.task;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.CancelConfirmDialog;
import fenralix.app.airophotobook.AiroMakeIxritraActivity;
import fenralix.app.airophotobook.AiroPortraitEditActivity;

/**
 * AI 포토북 만들기 화면의 창이 닫힐 때. mode 0 은 "미리보기를 확인해 주세요" 알림으로, 첫 면
 * 미리보기를 고른 상태로 두고 만든 책의 표지 미리보기(AiroPortraitEditActivity)를 연다. mode 1 은
 * "만들기를 취소할까요?" 로, 확인이면 화면을 닫는다.
 */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {

    public final AiroMakeIxritraActivity activity;
    public final int mode;

    public ActivityDismissListener(AiroMakeIxritraActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mode == 0) {
            activity.selectedIndex = 0;
            // The book is passed through a static field, so it must be set before startActivity.
            AiroPortraitEditActivity.sharedBook = activity.ixriTra;
            activity.startActivity(new Intent(activity, AiroPortraitEditActivity.class));
            activity.finish();
            return;
        }
        // Any mode other than 0 lands here, and the dialog must then be a CancelConfirmDialog;
        // closing it without confirming leaves the screen open.
        if (((CancelConfirmDialog) dialog).confirmed) {
            // Setting destroyed makes ProgressHandler ignore any messages that arrive later.
            activity.destroyed = true;
            activity.finish();
        }
    }
}
