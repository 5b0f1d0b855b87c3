package app.download;

import android.content.DialogInterface;

import app.upload.ConfirmDialog;
import fenralix.app.sticker.StickerEditActivity;

/**
 * "빈사진틀이 있습니다. 해당 페이지로 이동할까요?" 창이 닫힐 때: "예"면 편집기를 빈 틀이 있는 면(page)으로
 * 옮긴다. owner 는 그 창을 띄운 닫힘 처리기이고, mode 가 어느 편집기인지 정한다.
 * 11: 스티커 편집 (photocard.DialogDismissListener, 그 target 은 편집 화면에 묶인 ContextHolder).
 */
public class ConfirmDismissListener implements DialogInterface.OnDismissListener {

    public final Object owner;
    public final int page;
    public final int mode;

    public ConfirmDismissListener(Object owner, int page, int mode) {
        this.owner = owner;
        this.page = page;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!((ConfirmDialog) dialog).confirmed) {
            return;
        }
        switch (mode) {
            case 11: {
                Object target = ((fenralix.app.photocard.DialogDismissListener) owner).target;
                StickerEditActivity activity = (StickerEditActivity) ((ContextHolder) target).activity;
                activity.showPage(page);
                return;
            }
            default:
                return;
        }
    }
}
