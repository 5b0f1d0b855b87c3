/*
 * Static helper that marks an option row's radio button and colours its label.
 */
package ui;

import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 옵션 목록 줄의 선택 표시 도우미.
 */
public final class CursorValues {

    private CursorValues() {
    }

    /** 라디오 버튼을 checked 로 두고 이름 글자를 color 로 칠한다. */
    public static void applySelection(RadioButton button, boolean checked, String color, TextView label) {
        button.setChecked(checked);
        // Color.parseColor takes values such as "#FF0000" and throws IllegalArgumentException for
        // text it cannot parse.
        label.setTextColor(Color.parseColor(color));
    }
}
