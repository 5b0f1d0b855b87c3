package fenralix.app.mugcup;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;

/**
 * Mug cup design choice (from the home screen): once the window has its size, the designs are
 * loaded (ActivityMessageHandler kind 24 starts the loading task).
 */
public class MugCupDesignSelectActivity extends FenralixBaseActivity {

    public final Handler layoutHandler = new ActivityMessageHandler(this, 24);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText("머그컵 디자인을 불러오는 중입니다.");
        findViewById(R.id.plain_next).setVisibility(View.GONE);
        layoutHandler.sendEmptyMessageDelayed(0, 100);
    }
}
