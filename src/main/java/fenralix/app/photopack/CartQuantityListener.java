/*
 * Refreshes the pack photo-selection screen's list and card preview on every dismissal of the
 * attached dialog, whatever kind holds.
 */
package fenralix.app.photopack;

import android.content.DialogInterface;

/**
 * CartQuantityListener - 포토팩 사진 선택 화면의 대화상자 닫힘. 3: 고를 수 없는 사진 안내가 닫히면
 * 목록과 카드 미리보기를 다시 그린다.
 */
public final class CartQuantityListener implements DialogInterface.OnDismissListener {
    public final PhotoPackSelectImageActivity activity;
    public final int kind;

    public CartQuantityListener(PhotoPackSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.refreshAllViews();
    }
}
