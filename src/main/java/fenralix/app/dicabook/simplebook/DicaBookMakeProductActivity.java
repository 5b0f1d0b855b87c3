package fenralix.app.dicabook.simplebook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 심플북 만들기. The tree starts it with extras only; it shows what it was handed.
 */
public class DicaBookMakeProductActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("심플북 만들기");
        StringBuilder info = new StringBuilder("심플북 만들기");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                info.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
    }
}
