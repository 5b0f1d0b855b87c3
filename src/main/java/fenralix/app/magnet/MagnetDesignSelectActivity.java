/*
 * Shows the magnet design selection screen as a plain screen: it sets the title and copies it into
 * the plain-info text view, with no other state or behaviour.
 */
package fenralix.app.magnet;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * MagnetDesignSelectActivity - 자석 디자인 고르기 화면 (제목을 보인다)
 */
public class MagnetDesignSelectActivity extends FenralixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토자석 디자인 선택");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
