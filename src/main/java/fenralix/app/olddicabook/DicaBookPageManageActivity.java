/*
 * Page manager for the book held in DicaBookEditActivity.pages. onCreate opens the private
 * "fenralix_photo" preferences. addPage appends a page copied from the last page's format and
 * shows the new count, while pageIndexes keeps the display order for other code.
 */
package fenralix.app.olddicabook;

import android.os.Bundle;
import android.widget.TextView;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 디카북 페이지 관리. The tree starts it with extras only; it shows its title.
 */
public class DicaBookPageManageActivity extends FenralixBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("디카북 페이지 관리");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        preferences = getSharedPreferences("fenralix_photo", MODE_PRIVATE);
    }

    /** 앱 설정 (쪽 더하기 안내를 다시 보일지, "dicabook_pageadd_alarm") */
    public android.content.SharedPreferences preferences;

    /**
     * 편집 중인 책(DicaBookEditActivity.pages)에 속지 한 장을 더한다. 새 쪽은 마지막 쪽의 판형, 크기, 표지,
     * 레이아웃 옵션을 따른다. 더한 뒤 쪽 수를 보인다.
     */
    public final void addPage() {
        java.util.Vector<fenralix.app.dicabook.DicaBookPage> pages = DicaBookEditActivity.pages;
        // An empty book has no last page to copy from, so nothing is added.
        if (pages.isEmpty()) {
            return;
        }
        fenralix.app.dicabook.DicaBookPage last = pages.get(pages.size() - 1);
        // Every argument except the literal false is copied from the last page, so a new page
        // matches its type, size, cover and layout option.
        pages.add(new fenralix.app.dicabook.DicaBookPage(last.bookType, last.sizeName, last.pageWidth, last.pageHeight,
                last.coverType, last.coverColor, false, last.layoutOption));
        ((TextView) findViewById(R.id.plain_info)).setText("디카북 페이지 관리\n쪽 수: " + pages.size());
    }

    /** 관리 목록의 쪽 번호들, 보이는 순서대로 (끌어서 옮기거나 지우면 CartListener 가 바꾼다). */
    public java.util.ArrayList<Integer> pageIndexes = new java.util.ArrayList<>();
}
