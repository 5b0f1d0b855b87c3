package api;

import app.upload.UploadDialog;
import app.upload.UploadResult;
import fenralix.app.DialogDismissListener;

/**
 * ApiClient - 업로드 결과를 받는 쪽; kind 가 target 의 종류를 정한다 (1: UploadDialog).
 */
public class ApiClient {

    public final Object target;

    public final int kind;

    public ApiClient(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * 업로드가 네트워크 문제로 멈춘 뒤 불린다: kind 1 은 업로드 창의 안내(errorTitle, errorMessage)로
     * 계속할지 묻고, "계속" 이면 업로드를 다시 시작한다 (DialogDismissListener mode 2).
     */
    public void onUploadFinished() {
        if (kind == 1) {
            UploadDialog dialog = (UploadDialog) target;
            if (dialog.resultHandler == null || !dialog.resultHandler.isShowing()) {
                dialog.resultHandler = new UploadResult(dialog.context, dialog.errorTitle, dialog.errorMessage);
                dialog.resultHandler.show();
                dialog.resultHandler.setOnDismissListener(new DialogDismissListener(dialog, 2));
            }
        }
    }
}
