/*
 * Opens NoticeActivity, whose first request fills noticeContainer with ten rows, and checks paging
 * on scroll. The helper scrolls noticeScroll to its bottom and then calls the view tree's
 * non-public dispatchOnScrollChanged by reflection, which notifies the scroll listeners the
 * activity registered. Idling afterwards lets the next page's rows be added.
 */
package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Notices (the shop serves twelve): the first page's ten become rows that open on tap; scrolling to the end shows the second page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void runTasksInline() {
        // Runs AsyncTasks on the calling thread, so each page's rows are added during the looper
        // idle rather than on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static NoticeActivity open() {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return notices;
    }

    /** The list is scrolled to its end, and the scroll view reports it. */
    private static void scrolledToTheEnd(NoticeActivity notices) throws Exception {
        // Advancing the clock 100 ms lets the pending layout run, so the scroll view's child has a
        // real height to scroll to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // laid out
        // Scrolling by the child's full height reaches the bottom, since the scroll view clamps
        // the position to its range.
        notices.noticeScroll.scrollTo(0, notices.noticeScroll.getChildAt(0).getHeight());
        // dispatchOnScrollChanged is not public, so it is looked up and made accessible before
        // being invoked.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(notices.noticeScroll.getViewTreeObserver());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theFirstPageShowsAsRowsThatOpenOnTap() {
        NoticeActivity notices = open();
        assertEquals(10, notices.noticeContainer.getChildCount());
        View row = notices.noticeContainer.getChildAt(0);
        assertEquals("[공지] 설 연휴 배송 안내", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.layoutContent).getVisibility());
        row.findViewById(R.id.layoutSubject).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutContent).getVisibility());
    }

    @Test
    public void scrollingToTheEndShowsTheSecondPage() throws Exception {
        NoticeActivity notices = open();
        scrolledToTheEnd(notices);
        // After the end is reached, page is 2 and the rows number 12 (10 plus 2), with hasMore
        // false; a second scroll to the end leaves page at 2.
        assertEquals(2, notices.page);
        assertEquals(12, notices.noticeContainer.getChildCount());
        assertFalse(notices.hasMore);
        scrolledToTheEnd(notices);
        assertEquals(2, notices.page);
    }
}
