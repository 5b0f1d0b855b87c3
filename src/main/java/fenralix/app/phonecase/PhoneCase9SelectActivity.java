package fenralix.app.phonecase;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * PhoneCase9SelectActivity - 폰케이스(9분할) 고르기 화면 (받은 값을 보인다)
 */
public class PhoneCase9SelectActivity extends FenralixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }
}
