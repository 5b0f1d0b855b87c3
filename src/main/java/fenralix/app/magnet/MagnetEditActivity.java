/*
 * Shows the magnet edit state as text. onCreate falls back from product to stickerBook, then
 * reloadPages builds pages from product and refreshInfo prints a summary. applyBackground,
 * prepareLoad, finishLoad and updateCategoryView each change state and then redraw that text.
 * pages is static, so it is shared and outlives the activity, while currentPage and categories
 * belong to this instance.
 */
package fenralix.app.magnet;

import android.os.Bundle;
import android.widget.TextView;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.BookPage;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.sticker.StickerBook;
import fenralix.app.sticker.StickerPage2;
import java.util.ArrayList;
import java.util.Vector;

/**
 * MagnetEditActivity - 자석 편집 화면 (평이한 형태: 제목과 쪽, 배경, 분류를 글로 보인다).
 * product 는 고른 디자인 상품, pages 는 그 레이아웃에서 읽은 쪽들이다.
 */
public class MagnetEditActivity extends FenralixBaseActivity {
    public static StickerBook stickerBook;
    public static StickerBook product;
    public static Vector pages = new Vector();
    public int currentPage;
    public ArrayList categories = new ArrayList();
    public BookPage selectedCategory;
    /** MagnetPageTask 가 사진을 읽는 중인가 */
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnet_edit);
        setTitle("포토자석 편집");
        // A product that is already set wins; stickerBook is used only when product is null.
        if (product == null) {
            product = stickerBook;
        }
        reloadPages();
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
    }

    /** 지금 상태를 화면 글로 보인다 */
    void refreshInfo() {
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle() + "\n" + summary());
    }

    /** 고른 디자인 상품의 레이아웃에서 쪽들을 다시 읽는다 */
    public final void reloadPages() {
        // With no product the page list becomes empty rather than null, so summary can still call
        // pages.size().
        pages = product == null ? new Vector() : product.createPages(this);
        // Keeps the current page in range: for example, currentPage 4 with a new list of 3 pages
        // falls back to 0, and an empty list also gives 0.
        if (currentPage >= pages.size()) {
            currentPage = 0;
        }
        refreshInfo();
    }

    /** page 쪽의 배경을 바꾼다 */
    public final void applyBackground(BackgroundItem item, int page) {
        // An out-of-range page changes nothing, but the text is still refreshed.
        if (page >= 0 && page < pages.size()) {
            StickerPage2 target = (StickerPage2) pages.get(page);
            // The background and its preview are set to the same value.
            target.setBackground(item.background);
            target.setBackgroundPreview(item.background);
        }
        refreshInfo();
    }

    /** 사진 읽기를 시작한다 (kind 0: 쪽 사진을 바꿈); 읽는 동안 화면 글에 알린다 */
    public final void prepareLoad(int kind) {
        // This loading text replaces the summary until finishLoad calls refreshInfo.
        loading = true;
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle() + "\n사진을 읽는 중...\n");
    }

    /** MagnetPageTask 가 끝났다: 읽지 못했으면 알리고, 화면을 다시 보인다 */
    public final void finishLoad(int kind, boolean loaded) {
        loading = false;
        refreshInfo();
        // The summary is shown again before the toast, whether or not loading succeeded.
        if (!loaded) {
            android.widget.Toast.makeText(this, "사진을 읽지 못했습니다.", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** 고른 분류를 다시 보인다 */
    public final void updateCategoryView() {
        refreshInfo();
    }

    private String summary() {
        StringBuilder text = new StringBuilder();
        // currentPage is zero-based and shown plus one, so page 0 of 3 reads as 1.
        text.append("쪽: ").append(pages.size()).append(", 지금 쪽: ").append(currentPage + 1).append('\n');
        if (selectedCategory != null) {
            text.append("분류: ").append(selectedCategory.name).append('\n');
        }
        for (int i = 0; i < pages.size(); i++) {
            // Prints each page's background field as text, one line per page, numbered from 1.
            text.append(i + 1).append("쪽 배경: ").append(((StickerPage2) pages.get(i)).background).append('\n');
        }
        return text.toString();
    }
}
