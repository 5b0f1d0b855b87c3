/*
 * Reuses the parent landscape calendar maker. It overrides only the watchdog (kind 17) and the
 * back kind.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import fenralix.app.dicabook.simplebook.ActionRunnable;
import fenralix.app.newcalendar.CalendarMakeProductLandscapeActivity;

/**
 * S8 가로 달력 만들기: 가로 달력 만들기와 같은 일을 하고 가로 편집 화면을 연다. 진행이 멈추면 재시도를 묻는
 * 감시(ActionRunnable 17)를 둔다.
 */
public class CalendarS8_MakeProductLandscapeActivity extends CalendarMakeProductLandscapeActivity {
    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기) */
    public static int mode;

    @Override
    protected Runnable watchdog() {
        // Each call builds a new runnable bound to this activity.
        return new ActionRunnable(this, 17);
    }

    @Override
    protected int backKind() {
        return 22;
    }
}
