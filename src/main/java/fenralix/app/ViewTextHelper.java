/*
 * Forwards to ViewUtils.setCountText, so the builder keeps the appended value and the TextView
 * shows all of the builder's text.
 */
package fenralix.app;

import android.widget.TextView;

/**
 * ViewTextHelper - 진행률 같은 수를 글로 보이는 도우미 (ViewUtils.setCountText 와 같은 일)
 */
public final class ViewTextHelper {

    private ViewTextHelper() {
    }

    /** builder 에 value 와 suffix 를 이어 textView 에 보인다 (예: 35 + "%") */
    public static void appendAndSetText(StringBuilder builder, int value, String suffix, TextView textView) {
        ViewUtils.setCountText(builder, value, suffix, textView);
    }
}
