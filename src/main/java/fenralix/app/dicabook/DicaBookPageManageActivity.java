/*
 * Shows a plain screen whose title and info text both read the page-management title. It reads no
 * extras and does nothing else.
 */
package fenralix.app.dicabook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 디카북 페이지 관리. The tree starts it with extras only; it shows its title.
 */
public class DicaBookPageManageActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("디카북 페이지 관리");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
