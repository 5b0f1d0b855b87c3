package fenralix.app.canvas;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;

/**
 * CanvasFrameDesignSelectActivity - 캔버스 액자 디자인 고르기 화면 (받은 값을 보인다). 화면 너비가
 * 정해지면 layoutHandler(ActivityMessageHandler 2)가 디자인 읽기를 시작한다.
 */
public class CanvasFrameDesignSelectActivity extends FenralixBaseActivity {
    public Handler layoutHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        layoutHandler = new ActivityMessageHandler(this, 2);
        layoutHandler.sendEmptyMessageDelayed(0, 100);
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }
}
