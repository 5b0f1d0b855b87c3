/*
 * Runnable for the face-overlap notice's continue button: it dismisses the dialog and, when the
 * dialog's owner is the edit screen, moves the edit start position one step forward and resumes
 * the automatic edit.
 */
package support;

import android.app.Dialog;

import fenralix.app.newphotobook.IxriTraEditActivity;

/**
 * 얼굴 겹침 알림(mode 4)의 "계속": 창을 닫고 자동 보정을 이어 간다(이번 사진은 그대로 둔다).
 */
public final class DialogCallback implements Runnable {

    public final Dialog dialog;
    public final int mode;

    public DialogCallback(Dialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void run() {
        dialog.dismiss();
        // When the owner is any other activity, or there is none, the dialog is only dismissed.
        if (dialog.getOwnerActivity() instanceof IxriTraEditActivity) {
            IxriTraEditActivity activity = (IxriTraEditActivity) dialog.getOwnerActivity();
            // The position is incremented before resumeAutoEdit(0) is called.
            activity.nStartEditPos++;
            activity.resumeAutoEdit(0);
        }
    }
}
