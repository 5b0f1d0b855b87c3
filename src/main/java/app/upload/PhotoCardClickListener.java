/*
 * The tag must hold an Integer index, or the cast fails. confirmed is set before dismiss, so
 * anything that checks after closing can tell a pick from the exit button.
 */
package app.upload;

import android.view.View;

/**
 * 포토카드 배경 고르기 창(PhotoCardDialog)의 목록 클릭: 뷰의 tag 순번을 고르고 닫는다.
 */
public final class PhotoCardClickListener implements View.OnClickListener {

    public final PhotoCardDialog dialog;

    public PhotoCardClickListener(PhotoCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.selectedIndex = ((Integer) view.getTag()).intValue();
        dialog.confirmed = true;
        dialog.dismiss();
    }
}
