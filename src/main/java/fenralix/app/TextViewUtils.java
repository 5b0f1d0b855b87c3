/*
 * Appends a number and a suffix to a caller's builder and shows the builder's whole content in a
 * TextView.
 */
package fenralix.app;

import android.widget.TextView;

/**
 * TextViewUtils - 글자 보기에 수를 붙여 보이는 공용 도우미
 */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    /** builder 에 value 와 suffix 를 이어 textView 에 보인다 */
    public static void updateText(StringBuilder builder, int value, String suffix, TextView textView) {
        // The builder is not cleared, so earlier content stays: "Page " with 3 and "/10" shows
        // "Page 3/10".
        builder.append(value).append(suffix);
        textView.setText(builder.toString());
    }

    public static void updateText(StringBuilder builder, float value, String suffix, TextView textView) {
        // Float text follows Java's float formatting, so 2f appears as "2.0".
        builder.append(value).append(suffix);
        textView.setText(builder.toString());
    }
}
