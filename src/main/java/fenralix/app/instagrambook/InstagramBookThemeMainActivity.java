package fenralix.app.instagrambook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.BaseActivity;
import fenralix.app.R;

/**
 * 인스타그램 북 design selection. The home bridge starts it with the product in its extras; it shows
 * what it was handed.
 */
public class InstagramBookThemeMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("인스타그램 북");
        StringBuilder info = new StringBuilder("인스타그램 북");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                info.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
    }
}
