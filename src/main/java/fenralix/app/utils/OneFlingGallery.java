/*
 * Gallery in which a fling moves exactly one item however fast it is, by turning the fling into a
 * left or right arrow key press.
 */
package fenralix.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * OneFlingGallery - 한 번 튕기면 한 장씩만 넘어가는 갤러리 (미리보기 쪽 넘김에 쓴다)
 */
public class OneFlingGallery extends Gallery {

    public OneFlingGallery(Context context) {
        super(context);
    }

    public OneFlingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneFlingGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 속도와 상관없이 왼쪽/오른쪽 한 칸만 옮긴다
        boolean toLeft = e1 != null && e2 != null && e2.getX() > e1.getX();
        // The key event passed is null, and returning true means Gallery's own fling motion never
        // runs.
        onKeyDown(toLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
