/*
 * Handles a tap on one option of the size/paper dialog. It updates the radio pair and the dialog's
 * shared selectedIndex, then closes the dialog.
 */
package app.upload;

import android.view.View;
import android.widget.RadioButton;

/**
 * 크기/용지 고르기 창의 보기 하나를 누를 때: 누른 보기를 체크하고 다른 보기는 끈 뒤, 고른 번호가
 * 바뀌었으면 sizeChanged 를 남기고 창을 닫는다. code 0, 1 은 첫째 보기(그림, 라디오 버튼),
 * 2, 3 은 둘째 보기.
 */
public final class SizeOptionClickListener implements View.OnClickListener {

    public final SizeSelectDialog dialog;
    public final RadioButton selected;
    public final RadioButton other;
    public final int code;

    public SizeOptionClickListener(SizeSelectDialog dialog, RadioButton selected, RadioButton other, int code) {
        this.dialog = dialog;
        this.selected = selected;
        this.other = other;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        selected.setChecked(true);
        other.setChecked(false);
        // Codes 0 and 1 map to index 0, and codes 2 and 3 map to index 1. For example, code 3
        // gives 1.
        int index = code < 2 ? 0 : 1;
        // sizeChanged is set only on a real change and is never cleared here. Tapping the option
        // that is already chosen closes the dialog without marking a change.
        if (dialog.selectedIndex != index) {
            dialog.selectedIndex = index;
            dialog.sizeChanged = true;
        }
        dialog.dismiss();
    }
}
