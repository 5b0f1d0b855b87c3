/*
 * Reacts to dialogs closing on the mask photo selection screen, with kind choosing the dialog.
 * Kind 0 needs a ConfirmDialog. When it is confirmed, the shared selection is cleared and the home
 * screen opens. Any other kind refreshes the screen in one of three ways.
 */
package masks;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.ConfirmDialog;
import fenralix.app.MainHomeActivity;
import fenralix.app.mask.MaskSelectImageActivity;
import model.SelectionStore;

/**
 * DialogDismissListener - 마스크 사진 선택 화면의 대화상자 닫힘. 0: 편집 취소를 확인하면 선택을
 * 비우고 메인으로 간다. 1: 고를 수 없는 사진 안내가 닫히면 남은 사진을 이어서 고른다.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MaskSelectImageActivity activity;
    public final int kind;

    public DialogDismissListener(MaskSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            if (((ConfirmDialog) dialog).confirmed) {
                // The selection list is static shared state, so it is emptied before leaving and
                // later screens do not see these picks.
                SelectionStore.selectedItems.clear();
                activity.startActivity(new Intent(activity, MainHomeActivity.class));
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
            return;
        }
        // While auto-selecting, picking resumes at the index after the current one; otherwise
        // gridMode decides whether the grid preview or the selected bar is redrawn.
        if (activity.autoSelecting) {
            activity.selectPhotos(activity.currentIndex + 1);
        } else if (activity.gridMode) {
            activity.refreshPreview();
        } else {
            activity.refreshSelectedBar();
        }
    }
}
