/*
 * Handles the dismissal of the mask editor's dialogs, with kind choosing the dialog type. Kind 0
 * needs a MaskGuideDialog and saves its checkbox state to preferences. Any other kind needs a
 * ConfirmDialog and leaves the editor only when it was confirmed.
 */
package mask;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import app.upload.ConfirmDialog;
import fenralix.app.CartActivity;
import fenralix.app.MainHomeActivity;
import fenralix.app.mask.MaskEditActivity;

/**
 * MaskDismissListener - 마스크 편집 화면의 대화상자 닫힘. 0: 안내를 다음에도 볼지 저장한다. 2: 편집
 * 취소를 확인하면 장바구니(장바구니에서 왔을 때) 또는 메인으로 간다.
 */
public final class MaskDismissListener implements DialogInterface.OnDismissListener {
    public final MaskEditActivity activity;
    public final int kind;

    public MaskDismissListener(MaskEditActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (kind == 0) {
            activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                    .putBoolean("HELP_MASK_GUIDE", ((MaskGuideDialog) dialog).showOnStart).apply();
            return;
        }
        if (((ConfirmDialog) dialog).confirmed) {
            // Clearing the shared document makes MaskTask build a fresh layout for the next editor
            // session instead of reusing this one.
            MaskEditActivity.maskDocument = null;
            Class<?> target = activity.fromCart ? CartActivity.class : MainHomeActivity.class;
            activity.startActivity(new Intent(activity, target));
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
