package fenralix.app.newcalendar;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 세로 달력 사진 편집. The tree starts it with extras only; it shows what it was handed.
 */
public class CalendarPortraitPhotoEditActivity extends FenralixBaseActivity {
    /** 고른 편집 항목과 그 표시 */
    public final fenralix.app.ixritra.PhotoToolList.EditInfo editInfo = new fenralix.app.ixritra.PhotoToolList.EditInfo();
    public fenralix.app.ixritra.PhotoToolList adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("세로 달력 사진 편집");
        StringBuilder info = new StringBuilder("세로 달력 사진 편집");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                info.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
        adapter = new fenralix.app.ixritra.PhotoToolList((TextView) findViewById(R.id.plain_info));
    }
}
