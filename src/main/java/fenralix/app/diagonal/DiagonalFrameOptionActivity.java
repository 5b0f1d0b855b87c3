package fenralix.app.diagonal;

import android.content.Intent;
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

    /** 받은 값들을 "이름: 값" 줄로 보여 준다 */
    static String describeExtras(Intent intent) {
        StringBuilder text = new StringBuilder();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        return text.toString();
    }
}
