/*
 * Click handler for one cell of the design list dialog; the view's tag holds the cell's position.
 */
package fenralix.app.longsticker;

import android.view.View;

/**
 * LongStickerClickListener - 긴 스티커 디자인 목록의 칸 누름: 그 칸(태그가 자리)의 디자인을 고르고
 * 대화상자를 닫는다
 */
public final class LongStickerClickListener implements View.OnClickListener {
    public final LongStickerDialog dialog;

    public LongStickerClickListener(LongStickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer; selectedIndex is set before dismiss so code that reacts to
        // the dismissal can read the choice.
        dialog.selectedIndex = (Integer) v.getTag();
        dialog.dismiss();
    }
}
