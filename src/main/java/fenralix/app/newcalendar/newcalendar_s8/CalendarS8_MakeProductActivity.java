/*
 * Reuses the parent calendar maker unchanged. It swaps in this screen's own watchdog (kind 15) and
 * returns a different back kind.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import fenralix.app.dicabook.simplebook.ActionRunnable;
import fenralix.app.newcalendar.CalendarMakeProductActivity;

/**
 * S8 달력 만들기: 달력 만들기(CalendarMakeProductActivity)와 같은 일을 하고 세로 편집 화면을 연다. 진행이 멈추면
 * 재시도를 묻는 감시(ActionRunnable 15)를 둔다.
 */
public class CalendarS8_MakeProductActivity extends CalendarMakeProductActivity {
    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기) */
    public static int mode;

    @Override
    protected Runnable watchdog() {
        // Each call returns a new runnable bound to this activity.
        return new ActionRunnable(this, 15);
    }

    @Override
    protected int backKind() {
        return 21;
    }
}
