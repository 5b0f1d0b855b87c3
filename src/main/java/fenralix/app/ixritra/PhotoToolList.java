/*
 * Shows the current pick on a text view by appending a 1-based item number to the text the view
 * held when it was wrapped.
 */
package fenralix.app.ixritra;

import android.widget.TextView;

/**
 * PhotoToolList - 사진 편집 화면에서 PhotoClickEvent 로 고른 항목을 표시한다 (100 은 선택 해제).
 */
public final class PhotoToolList {
    /** 사진 편집 상태: 지금 고른 항목 번호 (-1: 없음) */
    public static final class EditInfo {
        public int selectedIndex = -1;
    }

    private final TextView view;
    private final CharSequence baseText;

    public PhotoToolList(TextView view) {
        this.view = view;
        this.baseText = view.getText();
    }

    /** index 번 항목을 고른 것으로 보인다 */
    public final void select(int index) {
        // 100 and negative values restore the original text; index 0 appends "선택한 항목: 1".
        view.setText(index == 100 || index < 0 ? baseText : baseText + "\n선택한 항목: " + (index + 1));
    }
}
