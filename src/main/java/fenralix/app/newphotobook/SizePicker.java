/*
 * A NumberPicker that copies its current number into the public value field. The field is updated
 * both when the user scrolls, through the change listener, and when code calls setValue.
 */
package fenralix.app.newphotobook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * SizePicker - 책 크기 고르기; 고른 번호를 value 에 늘 맞춰 둔다 (설정 화면이 닫힌 뒤에도 읽는다).
 */
public class SizePicker extends NumberPicker {
    public int value;

    public SizePicker(Context context) {
        this(context, null);
    }

    public SizePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener((picker, oldVal, newVal) -> value = newVal);
    }

    @Override
    public void setValue(int newValue) {
        super.setValue(newValue);
        // Reads back through getValue() instead of storing newValue, because NumberPicker clamps
        // or wraps the number to its range, so value always matches what is shown.
        value = getValue();
    }
}
