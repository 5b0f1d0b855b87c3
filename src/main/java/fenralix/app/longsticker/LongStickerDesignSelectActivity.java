package fenralix.app.longsticker;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * LongStickerDesignSelectActivity - 긴 스티커 디자인 고르기 화면 (받은 값을 보인다)
 */
public class LongStickerDesignSelectActivity extends FenralixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }
}
