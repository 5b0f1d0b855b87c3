package fenralix.app.instagrambook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.BaseActivity;
import fenralix.app.R;

/**
 * 인스타그램 북 design selection. The home bridge starts it with the product in its extras; it shows
 * its title.
 */
public class InstagramBookThemeMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("인스타그램 북");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
