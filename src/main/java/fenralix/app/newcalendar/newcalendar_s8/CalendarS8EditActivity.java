/*
 * Shows its title and keeps the cover names from the intent, defaulting to an empty array;
 * applyCover later writes the chosen cover and layout into a text view.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 달력 편집. The tree starts it with extras only; it shows its title.
 */
public class CalendarS8EditActivity extends FenralixBaseActivity {
    /** 고른 표지 (coverNames 의 번호), 표지 이름들은 "CoverNames" 로 받는다 */
    public int coverIndex;
    public String[] coverNames = new String[0];
    /** 달력 크기 (1: 대달력, 그 밖: 소달력)와 그에 맞는 레이아웃 (9 / 8) */
    public int sizeType;
    public int layoutType = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_s8_edit);
        setTitle("달력 편집");
        String[] names = getIntent().getStringArrayExtra("CoverNames");
        // A missing extra leaves the empty array, so applyCover never sees null.
        if (names != null) {
            coverNames = names;
        }
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 표지 index 를 적용해 지금 표지와 레이아웃을 보인다 */
    public final void applyCover(int index) {
        coverIndex = index;
        // An index out of range falls back to a one-based number: for example, index 2 with no
        // names shows 3.
        String name = index >= 0 && index < coverNames.length ? coverNames[index] : String.valueOf(index + 1);
        ((TextView) findViewById(R.id.textviewCalendarCover)).setText("표지: " + name + " (레이아웃 " + layoutType + ")");
    }
}
