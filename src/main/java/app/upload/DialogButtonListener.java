/*
 * Handles taps in the sticker background dialog. In mode 1 it reads the tapped view's tag as a
 * position in dialog.items, stores that item's thumb in basePath and sets confirmed. Every mode
 * then closes the dialog.
 */
package app.upload;

import android.view.View;

import fenralix.app.dicabook.BackgroundItem;

/**
 * 이름 스티커 배경 고르기 창(StickerBackgroundDialog)의 클릭: mode 0 은 닫기, mode 1 은 목록의
 * 배경(뷰의 tag 가 순번)을 골라 basePath 에 남기고 confirmed 로 닫는다.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final StickerBackgroundDialog dialog;
    public final int mode;

    public DialogButtonListener(StickerBackgroundDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 1) {
            // The tag must be a boxed Integer that is a valid index into dialog.items, otherwise
            // the cast or the get throws.
            int position = ((Integer) view.getTag()).intValue();
            dialog.basePath = ((BackgroundItem) dialog.items.get(position)).thumb;
            dialog.confirmed = true;
        }
        dialog.dismiss();
    }
}
