/*
 * Shows the plain screen with the calendar detail title, both as the window title and in its info
 * text.
 */
package fenralix.app.calendar;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * DetailViewActivity - 달력 자세히 보기 화면 (제목을 보인다)
 */
public class DetailViewActivity extends FenralixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // The info text below reads back this title, so setTitle must come first.
        setTitle("달력 자세히 보기");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
