package fenralix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notices: a received page becomes collapsed rows that open on tap; a full page of ten asks for the next page. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    private static String page(int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"no\":\"").append(i + 1)
                    .append("\",\"mode\":\"[공지]\",\"subject\":\"배송 안내\",\"reg_date\":\"2026-12-01\",\"content\":\"<b>본문</b>\"}");
        }
        return "{\"result\":\"success\",\"notice\":\"" + ("[" + rows + "]").replace("\"", "\\\"") + "\"}";
    }

    private static NoticeActivity showPage(int count) {
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        notices.responseText = page(count);
        notices.listHandler.dispatchMessage(Message.obtain());
        return notices;
    }

    @Test
    public void receivedNoticesShowAsRowsThatOpenOnTap() {
        NoticeActivity notices = showPage(1);
        assertEquals(1, notices.noticeContainer.getChildCount());
        View row = notices.noticeContainer.getChildAt(0);
        assertEquals("[공지] 배송 안내", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.layoutContent).getVisibility());
        row.findViewById(R.id.layoutSubject).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutContent).getVisibility());
        assertFalse(notices.hasMore);
    }

    @Test
    public void aFullPageLetsTheNextPageBeRequested() {
        NoticeActivity notices = showPage(10);
        assertEquals(10, notices.noticeContainer.getChildCount());
        assertTrue(notices.hasMore);
        notices.moreHandler.dispatchMessage(Message.obtain());
        assertEquals(2, notices.page);
    }
}
