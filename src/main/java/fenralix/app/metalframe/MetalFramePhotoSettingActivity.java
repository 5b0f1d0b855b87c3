package fenralix.app.metalframe;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * MetalFramePhotoSettingActivity - 메탈 액자 사진 맞추기 화면 (받은 값을 보인다). productInfo 는 사진 선택
 * 화면이 넘긴 디자인(SEL_DESIGN)이다.
 */
public class MetalFramePhotoSettingActivity extends FenralixBaseActivity {
    public static DesignInfo productInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        if (getIntent().getSerializableExtra("SEL_DESIGN") != null) {
            productInfo = (DesignInfo) getIntent().getSerializableExtra("SEL_DESIGN");
        }
        ((TextView) findViewById(R.id.plain_info)).setText(describeExtras(getIntent()));
    }
}
