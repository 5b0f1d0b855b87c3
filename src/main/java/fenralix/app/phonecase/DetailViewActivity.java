/*
 * Shows the phone case detail screen: it uses the plain screen layout, sets the window title, and
 * repeats that title in the info text.
 */
package fenralix.app.phonecase;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * DetailViewActivity - 폰케이스 자세히 보기 화면 (제목을 보인다)
 */
public class DetailViewActivity extends FenralixBaseActivity {
    /** 저장 중이면 닫지 않는다 */
    public boolean isSaving;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // The info text reads the title back with getTitle(), so the title has to be set before
        // the next line runs.
        setTitle("폰케이스 자세히 보기");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
