/*
 * Turns a horizontal swipe on a guide's ViewFlipper into a page change. The x position is recorded
 * when the finger goes down and compared with the position when it lifts. owner hears the new page
 * index only when a page actually changed.
 */
package utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import app.content.GuideStepListener;

/**
 * 안내 창의 ViewFlipper 를 옆으로 밀어 장을 넘긴다: 왼쪽으로 밀면 다음 장, 오른쪽으로 밀면 앞 장.
 * 장이 바뀌면 owner.onStepChanged(장 번호) 를 부른다.
 */
public final class FlipperTouchListener implements View.OnTouchListener {
    /** 넘긴 것으로 보는 가장 짧은 밀기 (화소) */
    private static final float MIN_SWIPE = 50f;

    public final GuideStepListener owner;
    public final ViewFlipper flipper;
    /**
     * Written on ACTION_DOWN and read on the following ACTION_UP.
     */
    private float downX;

    public FlipperTouchListener(GuideStepListener owner, ViewFlipper flipper) {
        this.owner = owner;
        this.flipper = flipper;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Consuming the down event is what makes the view deliver the matching up event
                // here.
                return true;
            case MotionEvent.ACTION_UP: {
                float dx = event.getX() - downX;
                int child = flipper.getDisplayedChild();
                // The child checks stop showNext and showPrevious from wrapping past the last or
                // first page. Example: with 3 pages on page 0, a swipe of dx = -80 shows page 1
                // and reports 1.
                if (dx < -MIN_SWIPE && child < flipper.getChildCount() - 1) {
                    flipper.showNext();
                } else if (dx > MIN_SWIPE && child > 0) {
                    flipper.showPrevious();
                } else {
                    // A move of 50 px or less, or a swipe past either end, changes nothing and
                    // does not notify owner.
                    return true;
                }
                owner.onStepChanged(flipper.getDisplayedChild());
                return true;
            }
            default:
                return true;
        }
    }
}
