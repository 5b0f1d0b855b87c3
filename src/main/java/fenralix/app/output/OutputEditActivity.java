/*
 * Shows a plain screen with the edit title and repeats that title in its info text.
 */
package fenralix.app.output;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * OutputEditActivity - 출력물 편집 화면 (제목을 보인다)
 */
public class OutputEditActivity extends FenralixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // getTitle() returns what setTitle just set, so the info line matches the title.
        setTitle("출력물 편집");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
