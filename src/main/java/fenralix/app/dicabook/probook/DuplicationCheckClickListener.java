/*
 * Reacts to the closing of a ConfirmDialog on the probook photo-picking screen and does nothing
 * unless the user confirmed. kind then chooses between going on to make the product and dropping
 * the shared selection before closing.
 */
package fenralix.app.dicabook.probook;

import android.content.DialogInterface;

import app.upload.ConfirmDialog;
import model.SelectionStore;

/**
 * DuplicationCheckClickListener - 프로북 사진 선택 화면의 확인창이 닫힐 때.
 * kind 0: "사진이 전부 채워지지 않았습니다" 에 예 - 그대로 만들기 화면으로 간다.
 * kind 1: 뒤로 가기 "편집을 취소하고 디자인 선택으로 이동" 에 예 - 고른 사진을 비우고 화면을 닫는다.
 */
public final class DuplicationCheckClickListener implements DialogInterface.OnDismissListener {
    public final DicaBookSelectImageActivity activity;
    public final int kind;

    public DuplicationCheckClickListener(DicaBookSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast is unchecked, so this listener may only be attached to a ConfirmDialog.
        if (!((ConfirmDialog) dialog).confirmed) {
            return;
        }
        if (kind == 0) {
            activity.goToMakeProduct();
        } else {
            SelectionStore.selected.clear();
            activity.finish();
        }
    }
}
