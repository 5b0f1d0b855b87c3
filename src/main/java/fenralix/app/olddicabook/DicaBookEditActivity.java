/*
 * Edits a book whose pages sit in a static Vector shared with the page manager, with format data
 * in bookInfo. applyBookItem and setTextBoxes change one page only when its index is in range.
 * Every applied change ends in refreshCover, which writes the current page's background, cover and
 * slot count into plain_info.
 */
package fenralix.app.olddicabook;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import java.util.Vector;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.DicaBookPage;

/**
 * 디카북(구판) 편집: 면들(pages)과 책 정보(bookInfo)를 들고, 디자인/표지 창이 고른 것을 면에
 * 적용한다(applyBookItem, refreshCover). 지금 면의 배경과 칸 수를 보인다.
 */
public class DicaBookEditActivity extends FenralixBaseActivity {

    /** 편집하는 책의 판형과 표지 옵션 */
    public static final class BookInfo {
        public int productType;
        public float pageWidth;
        public float pageHeight;
        public int layoutOption;
        public String optionCode = "";
        public String optionName = "";
        public String coverType = "";
        public String coverColor = "";
    }

    /**
     * Static, so the page manager's addPage appends to this same list, and the pages outlive any
     * one instance of this activity.
     */
    public static Vector<DicaBookPage> pages = new Vector<DicaBookPage>();
    public final BookInfo bookInfo = new BookInfo();
    /**
     * Starts at 0. refreshCover shows only the title while this is not below pages.size(), for
     * example when the book is empty.
     */
    public int currentPage;
    public Button designButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_dicabook_edit);
        setTitle("디카북 편집");
        designButton = (Button) findViewById(R.id.btn_dicabook_design);
        refreshCover();
    }

    /** 디자인 design 의 배경 bg 를 면 번호 pageIndex 에 적용한다 */
    public final void applyBookItem(DesignInfo design, BackgroundItem bg, int pageIndex) {
        // Out-of-range indexes and a null background are ignored, and nothing is redrawn.
        if (pageIndex < 0 || pageIndex >= pages.size() || bg == null) {
            return;
        }
        DicaBookPage page = pages.get(pageIndex);
        // The file name is used whenever it has any characters, otherwise the background value;
        // the color is passed in both cases.
        page.setBackground(bg.fileName.length() > 0 ? bg.fileName : bg.background, bg.color);
        // Rebinds images to slots in pairs and stops at the shorter list: 3 slots and 2 images
        // bind only slots 0 and 1.
        for (int k = 0; k < page.slots.size() && k < page.images.size(); k++) {
            page.slots.get(k).bindImage(page.images.get(k));
        }
        refreshCover();
    }

    /** 면 pageIndex 의 새 레이아웃 글상자에 남긴 글과 날짜 글을 옮긴다 */
    public final void setTextBoxes(int pageIndex, String timeText, java.util.ArrayList kept) {
        // Out-of-range indexes are skipped silently, and no redraw follows.
        if (pageIndex >= 0 && pageIndex < pages.size()) {
            pages.get(pageIndex).setTextBoxes(timeText, kept);
        }
    }

    /** 지금 면을 다시 보인다 */
    public final void refreshPage() {
        refreshCover();
    }

    /** 지금 면의 배경, 표지, 칸 수를 다시 보인다 */
    public final void refreshCover() {
        StringBuilder text = new StringBuilder("디카북 편집");
        if (currentPage < pages.size()) {
            DicaBookPage page = pages.get(currentPage);
            text.append("\n배경: ").append(page.background)
                    .append("\n표지: ").append(page.coverType).append(' ').append(page.coverColor)
                    .append("\n사진 칸: ").append(page.slots.size());
        }
        ((TextView) findViewById(R.id.plain_info)).setText(text);
    }
}
