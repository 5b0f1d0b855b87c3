/*
 * Shows the option screen titled "달력 옵션 선택", copying that title into the plain info text view.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 달력 옵션 선택. The tree starts it with extras only; it shows its title.
 */
public class CalendarS8_OptionSelectActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 옵션 선택");
        // Must run after setTitle; called earlier, the view would show the previous title.
        updateOptionViews();
    }

    /** 화면 글(제목)을 다시 보인다 */
    public final void updateOptionViews() {
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
