package fenralix.app.newcalendar;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 달력 편집. The tree starts it with extras only; it shows what it was handed.
 */
public class CalendarEditActivity extends FenralixBaseActivity {
    /** 편집하는 달력의 면들 */
    public final java.util.Vector<CalendarPage> pages = new java.util.Vector<CalendarPage>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 편집");
        StringBuilder info = new StringBuilder("달력 편집");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                info.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
    }
}
