package fenralix.app.namesticker;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * NameStickerSizeLayoutActivity - 이름 스티커 크기별 레이아웃 고르기 화면 (받은 값을 보인다)
 */
public class NameStickerSizeLayoutActivity extends FenralixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }
}
