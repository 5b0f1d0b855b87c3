package fenralix.app.dicabook.simplebook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;

/**
 * 심플북 디자인 선택. The tree starts it with extras only; it shows what it was handed.
 */
public class DicaBookDesignSelectActivity extends FenralixBaseActivity {

    /** 화면이 자리 잡으면 디자인 목록을 읽기 시작하는 처리기 */
    public final ActivityMessageHandler layoutHandler = new ActivityMessageHandler(this, 14);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("심플북 디자인 선택");
        StringBuilder info = new StringBuilder("심플북 디자인 선택");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                info.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
        layoutHandler.sendEmptyMessage(0);
    }
}
