/*
 * Photo effect screen shown as plain text: OptionList.select stores the chosen index and rewrites
 * plain_info with the title and the option as a 1-based number.
 */
package fenralix.app.sticker;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * StickerPhotoEditActivity - 스티커 사진 편집 화면 (제목을 보인다)
 */
public class StickerPhotoEditActivity extends FenralixBaseActivity {
    /** 사진에 고른 효과 옵션 (-1 이면 없음) 과 옵션 목록 */
    public final PhotoOptions options = new PhotoOptions();
    public final OptionList adapter = new OptionList();

    public static class PhotoOptions {
        /**
         * -1 means no option is chosen.
         */
        public int selectedIndex = -1;
    }

    /** 옵션 목록: 고른 번호를 표시한다 (100 은 "없음") */
    public final class OptionList {
        public int selected = -1;

        /**
         * Must run after setContentView, since it looks up plain_info; index 0 shows "1", 4 shows
         * "5", and 100 or any negative index shows "없음".
         */
        public void select(int index) {
            selected = index;
            ((TextView) findViewById(R.id.plain_info)).setText(getTitle()
                    + "\n옵션: " + (index == 100 || index < 0 ? "없음" : String.valueOf(index + 1)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("스티커 사진 편집");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }
}
