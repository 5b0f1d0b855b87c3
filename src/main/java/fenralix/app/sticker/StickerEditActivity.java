/*
 * Shows the sticker being edited as plain text. reloadPages refreshes pages from the shared book
 * and pulls currentPage back into range, showPage moves only to a valid index, and updateViews
 * writes the title, the book code and a page line into plain_info. Call reloadPages after the book
 * changes and before showPage, so the index is checked against the current page count.
 */
package fenralix.app.sticker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Vector;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * StickerEditActivity - 스티커 편집 화면 (제목을 보인다)
 */
public class StickerEditActivity extends FenralixBaseActivity {
    /** 편집 중인 스티커와 그 면들 (화면 사이에 함께 쓴다) */
    public static StickerBook book;
    /**
     * Shared by all instances; it starts empty so updateViews works before any book is set.
     */
    public static Vector pages = new Vector();
    /** 장바구니에서 열었는지, 저장된 스티커 번호 (0 이면 아직 없음), 보이는 면 */
    public boolean fromCart;
    public long bookId;
    public int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("스티커 편집");
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        // A missing "fromcart" extra means false.
        fromCart = getIntent().getBooleanExtra("fromcart", false);
    }

    /** 스티커의 면들을 다시 읽는다 */
    public final void reloadPages() {
        // With no book, pages keep whatever they held before.
        if (book != null) {
            pages = book.getPages();
        }
        // Resets to the first page when the page count shrank, e.g. currentPage 3 with 2 pages
        // becomes 0.
        if (currentPage >= pages.size()) {
            currentPage = 0;
        }
    }

    /** index 번째 면을 보인다 */
    public final void showPage(int index) {
        // An out-of-range index leaves currentPage unchanged, but the views are still redrawn.
        if (index >= 0 && index < pages.size()) {
            currentPage = index;
        }
        updateViews();
    }

    /** 제목과 스티커, 보이는 면(이름, 사진 수)을 화면 글로 보인다 */
    public final void updateViews() {
        StringBuilder text = new StringBuilder(getTitle()).append('\n');
        if (book != null) {
            text.append(book.code).append('\n');
        }
        // Skips the page line when pages is empty; the page is shown 1-based, e.g. index 0 of 3
        // reads "1 / 3".
        if (currentPage < pages.size()) {
            // Every element of pages must be a StickerPage or the cast throws.
            StickerPage page = (StickerPage) pages.get(currentPage);
            text.append(currentPage + 1).append(" / ").append(pages.size()).append(" : ").append(page.getName())
                    .append(" (사진 ").append(page.photos.size()).append("장)");
        }
        ((TextView) findViewById(R.id.plain_info)).setText(text.toString());
    }

    /** 이 화면의 목록 칸 레이아웃을 펼친다 (배경 고르기 목록이 쓴다) */
    public View inflate(int layout, ViewGroup parent, boolean attach) {
        return getLayoutInflater().inflate(layout, parent, attach);
    }
}
