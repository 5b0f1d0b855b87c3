/*
 * Dismiss listener for the big-print photo picker. Kind 0 acts only if the ConfirmDialog was
 * confirmed, and any other kind redraws the list and the selected row.
 */
package ui;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.ConfirmDialog;
import fenralix.app.bigprint.BigPrintDesignSelectActivity;
import fenralix.app.bigprint.BigPrintSelectImageActivity;
import model.SelectionStore;

/**
 * DismissListener - 대형출력 사진 선택 화면의 대화상자 닫힘. 0: 편집 취소를 확인하면 선택을 비우고
 * 디자인 선택으로 간다. 1: 고를 수 없는 사진 안내가 닫히면 목록과 고른 사진 줄을 다시 그린다.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final BigPrintSelectImageActivity activity;
    public final int kind;

    public DismissListener(BigPrintSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            // With kind 0 the dismissed dialog must be a ConfirmDialog, or the cast throws.
            if (((ConfirmDialog) dialog).confirmed) {
                // The shared selection is cleared before the design screen opens, so that screen
                // starts with no selection.
                SelectionStore.selectedItems.clear();
                activity.startActivity(new Intent(activity, BigPrintDesignSelectActivity.class));
                activity.finish();
                // Called after finish, passing 0 and 0 so that no transition animation plays.
                activity.overridePendingTransition(0, 0);
            }
            return;
        }
        // Any kind other than 0 redraws.
        activity.refreshAdapter();
        activity.updateSelectedList();
    }
}
