/*
 * Shows the title on create. The static refreshCurrentPage, given this screen, replaces the text
 * with the current page's position, month, type and image path from the shared pages list.
 */
package fenralix.app.calendar;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 달력 미리보기. The tree starts it with extras only; it shows its title.
 */
public class CalendarCurlActivity extends FenralixBaseActivity {

    /** 넘겨 볼 면들 (CalendarPageInfo) 과 지금 보는 면 */
    public static java.util.ArrayList pages = new java.util.ArrayList();
    public int currentPage;

    /** 지금 면의 종류와 달, 그림 파일을 보인다 */
    public static void refreshCurrentPage(CalendarCurlActivity activity) {
        // An index outside pages leaves the text untouched, and with an empty pages list every
        // index is outside.
        if (activity.currentPage < 0 || activity.currentPage >= pages.size()) {
            return;
        }
        // The position is shown one-based, so currentPage 0 of 13 pages reads "1 / 13".
        app.model.CalendarPageInfo page = (app.model.CalendarPageInfo) pages.get(activity.currentPage);
        ((TextView) activity.findViewById(R.id.plain_info)).setText(
                (activity.currentPage + 1) + " / " + pages.size() + "\n" + page.month + "월 (" + page.type + ")\n" + page.imagePath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 미리보기");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
