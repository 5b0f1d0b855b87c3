/*
 * Shows its title on the plain layout and holds the frame's image id and layout for other code,
 * plus one shared static default layout.
 */
package fenralix.app.newphotoframe;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * PhotoFrameEditActivity - 포토액자 편집 화면 (제목을 보인다)
 */
public class PhotoFrameEditActivity extends FenralixBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("포토액자 편집");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 편집 중인 사진의 번호 (사진 바꾸기에서 0 으로 되돌린다) */
    public long imageId;
    /** 이 액자의 배치 (상품 번호, 사진 수) */
    public FrameConfig config = new FrameConfig();
    /** 액자 배치의 처음 값 */
    public static FrameConfig defaultConfig;
}
