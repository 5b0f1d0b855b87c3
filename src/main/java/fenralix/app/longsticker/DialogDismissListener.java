/*
 * Runs when a confirm dialog on the long sticker photo screen closes, and does nothing unless the
 * dialog was confirmed. Kind 0 goes on to the product step; any other kind clears the selection
 * and sticker pages and returns to design selection.
 */
package fenralix.app.longsticker;

import android.content.DialogInterface;
import android.content.Intent;

import app.upload.ConfirmDialog;
import model.SelectionStore;

/**
 * DialogDismissListener - 긴 스티커 사진 선택 화면의 확인 대화상자 닫힘. 0: 사진이 덜 찼어도 편집으로
 * 가기로 하면 상품 만들기로 간다. 1: 편집 취소를 확인하면 선택을 비우고 디자인 선택으로 간다.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final LongStickerSelectImageActivity activity;
    public final int kind;

    public DialogDismissListener(LongStickerSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // The cast needs the dismissed dialog to be a ConfirmDialog.
        if (!((ConfirmDialog) dialog).confirmed) {
            return;
        }
        if (kind == 0) {
            activity.goToMakeProduct();
            return;
        }
        // Both the shared selection and the static page list are cleared so the next design starts
        // empty.
        SelectionStore.selectedItems.clear();
        LongStickerSelectImageActivity.stickerPages = null;
        activity.startActivity(new Intent(activity, LongStickerDesignSelectActivity.class));
        activity.finish();
        // Passing 0 and 0 turns off the screen switch animation.
        activity.overridePendingTransition(0, 0);
    }
}
