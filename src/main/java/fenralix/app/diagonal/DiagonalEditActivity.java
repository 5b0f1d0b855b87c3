package fenralix.app.diagonal;

import android.os.Bundle;
import android.widget.TextView;
import app.instagram.CardProductInfo;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * DiagonalEditActivity - 대각 액자 편집 화면 (받은 값을 보인다). frameInfo 는 사진 선택 화면이 넘긴 액자
 * 정보다.
 */
public class DiagonalEditActivity extends FenralixBaseActivity {
    public static CardProductInfo frameInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }

    /** 받은 값과 지금의 액자 크기 코드를 다시 보인다 */
    public final void refreshFrameInfo() {
        String size = frameInfo == null ? "" : "\n크기: " + frameInfo.templateCode;
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()) + size);
    }
}
