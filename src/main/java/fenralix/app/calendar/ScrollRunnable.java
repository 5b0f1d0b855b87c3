/*
 * Scrolls the given strip to its end when run: to the right edge for a HorizontalScrollView, to
 * the bottom for a ScrollView. Any other view is left as it is.
 */
package fenralix.app.calendar;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

/**
 * 고른 사진 줄을 끝까지 넘겨 방금 넣은 사진이 보이게 한다. 가로 줄은 오른쪽 끝, 세로 줄은 아래
 * 끝. mode 는 부른 화면의 종류다(0 달력, 1 포토북).
 */
public final class ScrollRunnable implements Runnable {

    public final View view;
    public final int mode;

    public ScrollRunnable(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        // HorizontalScrollView and ScrollView are separate framework classes, so the order of
        // these checks does not change which branch runs.
        if (view instanceof HorizontalScrollView) {
            ((HorizontalScrollView) view).fullScroll(View.FOCUS_RIGHT);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fullScroll(View.FOCUS_DOWN);
        }
    }
}
