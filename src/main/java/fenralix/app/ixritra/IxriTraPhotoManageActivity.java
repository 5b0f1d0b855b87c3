package fenralix.app.ixritra;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 포토북 사진 관리. The tree starts it with extras only; it shows what it was handed.
 */
public class IxriTraPhotoManageActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토북 사진 관리");
        StringBuilder info = new StringBuilder("포토북 사진 관리");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                info.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
    }
}
