/*
 * Message handler for the upload screens, with the what code picking the case. Kind 2 turns
 * failure messages into dialogs on an UploadDialog, and kind 3 redraws an UploadTask's progress.
 * Any other kind returns false, so the Handler's own handleMessage still runs.
 */
package callbacks;

import android.os.Handler;
import android.os.Message;

import app.content.ImageUtils;
import app.instagram.DismissHandler;
import app.upload.ConfirmEvent;
import app.upload.UploadDialog;
import app.upload.UploadFile;
import app.upload.UploadTask;

/**
 * HandlerCallback - 업로드 화면의 메시지 처리; kind 가 target 의 종류를 정한다
 * (2: UploadDialog, 3: UploadTask).
 */
public final class HandlerCallback implements Handler.Callback {

    public final Object target;

    public final int kind;

    public HandlerCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (kind) {
            case 2: {
                UploadDialog dialog = (UploadDialog) target;
                if (msg.what == 0) {
                    // 0: 보고된 실패 - obj 는 {안내 글, 장바구니 번호}
                    String text = ((String[]) msg.obj)[0];
                    // A new confirm dialog is created only when none is showing, so repeated
                    // failure messages do not stack dialogs.
                    if (dialog.confirmDialog == null || !dialog.confirmDialog.isShowing()) {
                        dialog.confirmDialog = new ConfirmEvent(dialog.context, text, ImageUtils.getConfirmText(dialog.context));
                        dialog.confirmDialog.show();
                        dialog.confirmDialog.setOnDismissListener(new DismissHandler(this, 6));
                    }
                } else {
                    // 1: 네트워크 없음, 2: 연결 실패 - 업로드는 이미 멈췄다
                    String text = msg.what == 1 ? "네트워크에 연결되어 있지 않습니다.\n연결을 확인한 뒤 다시 업로드해 주세요."
                            : "서버에 연결하지 못했습니다.\n잠시 후 다시 업로드해 주세요.";
                    if (dialog.uploadFile == null || !dialog.uploadFile.isShowing()) {
                        dialog.uploadFile = new UploadFile(dialog.context, text);
                        dialog.uploadFile.show();
                        final UploadDialog uploadDialog = dialog;
                        dialog.uploadFile.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(android.content.DialogInterface d) {
                                // Closing the failure notice also closes the whole upload dialog.
                                uploadDialog.dismiss();
                            }
                        });
                    }
                }
                return true;
            }
            case 3: {
                // 1: 진행 표시를 새로 그린다
                if (msg.what == 1) {
                    ((UploadTask) target).onProgressUpdate(new Void[0]);
                }
                // Other what codes are still reported as consumed.
                return true;
            }
            default:
                return false;
        }
    }
}
