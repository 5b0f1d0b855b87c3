/*
 * Shows a plain screen for viewing a photo frame design by setting the layout and the title, then
 * copying that title into the info text.
 */
package fenralix.app.photoframe;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * PhotoFrameDetailViewActivity - 포토액자 디자인 자세히 보기 화면 (제목을 보인다)
 */
public class PhotoFrameDetailViewActivity extends FenralixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        // The title is set before the text view reads it back through getTitle, so the label
        // always shows this string.
        setTitle("포토액자 디자인 보기");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
