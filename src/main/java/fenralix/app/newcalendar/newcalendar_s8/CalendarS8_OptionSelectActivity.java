package fenralix.app.newcalendar.newcalendar_s8;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 달력 옵션 선택. The tree starts it with extras only; it shows what it was handed.
 */
public class CalendarS8_OptionSelectActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 옵션 선택");
        updateOptionViews();
    }

    /** 받은 옵션들을 다시 보인다 */
    public final void updateOptionViews() {
        StringBuilder info = new StringBuilder("달력 옵션 선택");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                info.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
    }
}
