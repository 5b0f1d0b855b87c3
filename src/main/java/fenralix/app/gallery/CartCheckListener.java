/*
 * Reacts to the gallery screen's dialogs closing; kind is chosen by the code that attached this
 * listener. Kind 1 refreshes the screen whether or not anything was confirmed. Every other kind
 * casts the dialog to CancelConfirmDialog and acts only if the user confirmed.
 */
package fenralix.app.gallery;

import android.content.DialogInterface;

import app.upload.CancelConfirmDialog;
import model.SelectionStore;

/**
 * 갤러리 화면 대화상자가 닫힐 때. kind 0: "사진선택을 취소하고 메인으로" 를 확인하면 고른 사진을 비우고 닫는다.
 * kind 1: 칸 추가 대화상자가 닫히면 고른 사진 줄과 격자를 다시 그린다. kind 2: 칸이 덜 찼어도 편집으로 가기를 확인하면
 * 결과를 돌려주고 닫는다.
 */
public final class CartCheckListener implements DialogInterface.OnDismissListener {

    public final GalleryActivity activity;
    public final int kind;

    public CartCheckListener(GalleryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                if (((CancelConfirmDialog) dialog).confirmed) {
                    SelectionStore.selectedItems.clear();
                    activity.finish();
                    // Zero animation ids close the screen without a transition.
                    activity.overridePendingTransition(0, 0);
                }
                break;
            case 1:
                activity.refreshSelectedBar();
                activity.refreshGrid();
                break;
            // Every kind other than 0 and 1 lands here, so for those kinds the dialog must also be
            // a CancelConfirmDialog.
            default:
                if (((CancelConfirmDialog) dialog).confirmed) {
                    activity.finishWithResult();
                }
                break;
        }
    }
}
