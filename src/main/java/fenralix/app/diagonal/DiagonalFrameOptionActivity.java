package fenralix.app.diagonal;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BookPage;
import java.util.ArrayList;

/**
 * DiagonalFrameOptionActivity - 대각 액자 옵션 고르기 화면 (평이한 형태: 받은 값과 고른 액자를 보인다)
 */
public class DiagonalFrameOptionActivity extends FenralixBaseActivity {
    /** 고를 수 있는 액자들과 고른 것 */
    public ArrayList frameOptions = new ArrayList();
    public BookPage selectedFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }

    /** 고른 액자를 다시 보인다 */
    public final void refreshFrameOption() {
        String chosen = selectedFrame == null ? "" : "\n액자: " + selectedFrame.name + " (" + selectedFrame.code + ")";
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()) + chosen);
    }
}
