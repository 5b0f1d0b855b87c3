/*
 * Click handler for BookTypeDialog buttons: every mode closes the dialog, and only mode 2 first
 * sets canceled so the dialog's dismiss handler can tell it apart.
 */
package fenralix.app.ixritra;

import android.view.View;

/**
 * 안내 그림 창(BookTypeDialog)의 단추. mode 0 닫기, 1 그림 누름(닫기), 2 "다시 보지 않기"
 * (canceled 를 세우고 닫기), 3 확인(닫기).
 */
public final class FontPickerDialog implements View.OnClickListener {

    public final BookTypeDialog dialog;
    public final int mode;

    public FontPickerDialog(BookTypeDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 2) {
            dialog.canceled = true;
        }
        dialog.dismiss();
    }
}
