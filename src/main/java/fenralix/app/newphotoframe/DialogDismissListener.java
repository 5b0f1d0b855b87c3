/*
 * Handles the closing of two photo-frame picker dialogs, chosen by kind. For kind 0 the dismissed
 * dialog must be a ConfirmDialog: confirming clears the shared selection and replaces the picker
 * with the design screen, while declining does nothing. Every other kind redraws the photo list
 * and the preview.
 */
package fenralix.app.newphotoframe;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.ConfirmDialog;
import model.SelectionStore;

/**
 * DialogDismissListener - 포토액자 사진 선택 화면의 대화상자 닫힘. 0: 편집 취소를 확인하면 선택을
 * 비우고 디자인 선택으로 간다. 1: 고를 수 없는 사진 안내가 닫히면 목록과 미리보기를 다시 그린다.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PhotoFrameSelectImageActivity activity;
    public final int kind;

    public DialogDismissListener(PhotoFrameSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            if (((ConfirmDialog) dialog).confirmed) {
                SelectionStore.selectedItems.clear();
                activity.startActivity(new Intent(activity, PhotoFrameDesignSelectActivity.class));
                activity.finish();
                // Zero for both animations turns off the transition, so the design screen appears
                // at once.
                activity.overridePendingTransition(0, 0);
            }
            return;
        }
        activity.updatePhotoList();
        activity.refreshPreviewAdapter();
    }
}
