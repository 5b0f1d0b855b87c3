/*
 * Dismiss handler for dialogs on the diagonal photo selection screen. Kind 0 acts only on a
 * confirmed ConfirmDialog, and any other kind refreshes the screen.
 */
package app.instagram;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.ConfirmDialog;
import fenralix.app.diagonal.DiagonalFrameDesignSelectActivity;
import fenralix.app.diagonal.DiagonalSelectImageActivity;
import model.SelectionStore;

/**
 * DialogClickListener - 사선 액자 사진 선택 화면의 대화상자 닫힘. 0: 편집 취소를 확인하면 선택을 비우고
 * 디자인 선택으로 간다. 1: 고를 수 없는 사진 안내가 닫히면 목록과 고른 사진(미리보기 또는 줄)을 다시 그린다.
 */
public final class DialogClickListener implements DialogInterface.OnDismissListener {
    public final DiagonalSelectImageActivity activity;
    public final int kind;

    public DialogClickListener(DiagonalSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            // The dialog is cast, so kind 0 must be attached to a ConfirmDialog; dismissing
            // without confirming does nothing.
            if (((ConfirmDialog) dialog).confirmed) {
                // The shared selection is cleared before leaving so that the design screen starts
                // with no photos chosen.
                SelectionStore.selectedItems.clear();
                activity.startActivity(new Intent(activity, DiagonalFrameDesignSelectActivity.class));
                activity.finish();
                // Zero animation resources make the switch happen without a transition.
                activity.overridePendingTransition(0, 0);
            }
            return;
        }
        activity.refreshAdapter();
        // gridMode decides which view shows the chosen photos, so only that view is redrawn.
        if (activity.gridMode) {
            activity.updatePreview();
        } else {
            activity.refreshSelectedView();
        }
    }
}
