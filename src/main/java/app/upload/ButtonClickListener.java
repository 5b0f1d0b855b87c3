/*
 * Maps one button of an UploadDialog to one action by kind. It writes the dialog's public started,
 * finished and progress fields and calls its startUpload() and dismiss().
 */
package app.upload;

import android.view.View;

/**
 * 업로드 창의 버튼: kind 0 은 업로드가 끝난 뒤의 다음 단계 버튼으로 started 를 남기고 창을 닫고
 * (닫힘 리스너가 결제로 넘어간다), kind 1 은 업로드 중 취소, kind 2 는 다시 시도, kind 3 은 닫기.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final UploadDialog dialog;
    public final int kind;

    public ButtonClickListener(UploadDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // Both flags are set before dismiss(), so anything reacting to the dismissal
                // already sees the upload as finished and started.
                dialog.started = true;
                dialog.finished = true;
                dialog.dismiss();
                break;
            case 2:
                // progress is reset to zero before startUpload() is called again for the retry.
                dialog.progress = 0;
                dialog.startUpload();
                break;
            // Every kind other than 0 and 2, including 1 and 3, only dismisses and leaves the
            // dialog's flags untouched.
            default:
                dialog.dismiss();
                break;
        }
    }
}
