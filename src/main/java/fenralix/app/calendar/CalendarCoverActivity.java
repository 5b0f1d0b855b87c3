/*
 * Shows the calendar cover title on the plain screen. onCreate never assigns titleInput, so it
 * stays null unless set elsewhere.
 */
package fenralix.app.calendar;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 달력 표지. The tree starts it with extras only; it shows its title.
 */
public class CalendarCoverActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 표지");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 표지 제목 칸 (HintFocusListener 가 힌트를 지우고 되돌린다) */
    public EditText titleInput;
}
