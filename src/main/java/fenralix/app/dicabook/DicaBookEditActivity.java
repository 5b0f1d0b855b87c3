package fenralix.app.dicabook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 디카북 편집. The tree starts it with extras only; it shows what it was handed.
 */
public class DicaBookEditActivity extends FenralixBaseActivity {
    /** 편집하는 책의 면들, currentPage 는 지금 보이는 면 */
    public static java.util.Vector pages = new java.util.Vector();
    public int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("디카북 편집");
        StringBuilder info = new StringBuilder("디카북 편집");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                info.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
    }

    /** 면 pageIndex 의 새 레이아웃 글상자에 남긴 글과 날짜 글을 옮긴다 */
    public final void setTextBoxes(int pageIndex, String timeText, java.util.ArrayList kept) {
        if (pageIndex >= 0 && pageIndex < pages.size()) {
            ((DicaBookPage) pages.get(pageIndex)).setTextBoxes(timeText, kept);
        }
    }

    /** 지금 면의 배경과 글상자를 다시 보인다 */
    public final void refreshPage() {
        StringBuilder info = new StringBuilder("디카북 편집");
        if (currentPage < pages.size()) {
            DicaBookPage page = (DicaBookPage) pages.get(currentPage);
            info.append("\n배경: ").append(page.background);
            for (TextBoxItem box : page.textBoxes) {
                info.append('\n').append(box.text);
            }
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
    }

    /** 디자인 design 의 배경 bg 를 면 번호 pageIndex 에 적용한다 (디자인 바꾸기 확인 창이 닫힌 뒤) */
    public final void applyBookItem(DesignInfo design, BackgroundItem bg, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pages.size() || bg == null) {
            return;
        }
        DicaBookPage page = (DicaBookPage) pages.get(pageIndex);
        page.setBackground(bg.fileName.length() > 0 ? bg.fileName : bg.background, bg.color);
        for (int k = 0; k < page.slots.size() && k < page.images.size(); k++) {
            page.slots.get(k).bindImage(page.images.get(k));
        }
        refreshPage();
    }
}
