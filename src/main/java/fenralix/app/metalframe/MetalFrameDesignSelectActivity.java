package fenralix.app.metalframe;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;

/**
 * MetalFrameDesignSelectActivity - 메탈 액자 디자인 고르기 화면 (받은 값을 보인다). 화면 너비가 정해지면
 * layoutHandler(ActivityMessageHandler 23)가 디자인 읽기(ActivityHolder 3)를 시작한다.
 */
public class MetalFrameDesignSelectActivity extends FenralixBaseActivity {
    public Handler layoutHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        layoutHandler = new ActivityMessageHandler(this, 23);
        layoutHandler.sendEmptyMessageDelayed(0, 100);
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }
}
