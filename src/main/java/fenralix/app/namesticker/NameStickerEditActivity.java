package fenralix.app.namesticker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * NameStickerEditActivity - 이름 스티커 편집 화면 (받은 값을 보인다)
 */
public class NameStickerEditActivity extends FenralixBaseActivity {
    /** 스티커가 그려지는 보기 (목록 스크롤이 멈추면 다시 그린다) */
    public View editView;

    /** 편집 중인 화면 (새로 만들기 전에 비운다) */
    public static NameStickerEditActivity editInstance;
    /** 편집 중인 이름 스티커 */
    public static NameSticker stickerInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        editInstance = this;
        editView = findViewById(R.id.plain_info);
        ((TextView) editView).setText(describeExtras(getIntent()));
    }

    /** 이 화면의 목록 칸 레이아웃을 펼친다 (배경 고르기 목록이 쓴다) */
    public View inflate(int layout, ViewGroup parent, boolean attach) {
        return getLayoutInflater().inflate(layout, parent, attach);
    }
}
