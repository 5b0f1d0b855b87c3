/*
 * Edits a book handed over through the static book and pages fields. open() fills these before
 * starting this screen, so the screen must be reached through open(). The prev and next buttons go
 * through movePage, which bounds-checks and redraws with refreshPage. applyBookItem changes a
 * page's background and redraws; setTextBoxes forwards kept text to one page. The finish button
 * flattens every page into the book's image lists and one BookFile per page, saves the book
 * through CartStore and moves to the cart.
 */
package fenralix.app.dicabook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.content.BookUtils;
import app.ixritra.db.CartStore;
import fenralix.app.CartActivity;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;

/**
 * 디카북(디카북, 프로북, 심플북) 편집: 만들기 화면이 넘긴 책(book)의 면들(pages)을 한 면씩 그 배경과 칸에
 * 넣은 사진으로 그려 보이고(이전/다음 면), "완료" 면 면마다의 사진과 자료 파일을 책에 담아 장바구니에 넣고 장바구니로 간다.
 */
public class DicaBookEditActivity extends FenralixBaseActivity implements View.OnClickListener {
    /** 편집하는 책의 면들, currentPage 는 지금 보이는 면 */
    public static java.util.Vector pages = new java.util.Vector();
    /** 편집하는 책 */
    public static DicaBook book;
    /**
     * Index of the shown page in pages, starting at 0. On this screen only movePage changes it,
     * and only to an index inside the list.
     */
    public int currentPage;

    /** 만들기 화면에서: 책의 면들(고른 사진을 칸에 넣은)로 편집기를 연다 */
    public static void open(Activity from, DicaBook dicaBook) {
        // Stored statically so the new activity instance finds the book and its pages. The caller
        // is then finished with no transition animation.
        book = dicaBook;
        pages = dicaBook.getPages(true);
        from.startActivity(new Intent(from, DicaBookEditActivity.class));
        from.finish();
        from.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dicabook_edit);
        setTitle(BookUtils.getBookName(book.bookType) + " 편집");
        findViewById(R.id.dicabook_page_prev).setOnClickListener(v -> movePage(currentPage - 1));
        findViewById(R.id.dicabook_page_next).setOnClickListener(v -> movePage(currentPage + 1));
        findViewById(R.id.plain_next).setOnClickListener(this);
        refreshPage();
    }

    /** 면 index 로 옮겨 그 면을 그린다 */
    public final void movePage(int index) {
        if (index >= 0 && index < pages.size()) {
            currentPage = index;
            refreshPage();
        }
    }

    @Override
    public void onClick(View v) {
        // Cleared first so the book's three lists mirror the current pages exactly instead of
        // adding to earlier contents.
        book.pageImages.clear();
        book.images.clear();
        book.pages.clear();
        for (Object o : pages) {
            DicaBookPage page = (DicaBookPage) o;
            // A copy of each page's image list, nulls included, keeps positions per page.
            // book.images below collects only the non-null images, in page order.
            book.pageImages.add(new ArrayList<BookImage>(page.images));
            for (BookImage image : page.images) {
                if (image != null) {
                    if (image.fileName.length() == 0) { // the upload puts the photo under this name and its extension
                        String name = new java.io.File(image.path).getName();
                        // Drops the last extension from the file name. For example, path
                        // "/x/IMG_01.jpg" gives "IMG_01", while a name with no dot stays as it is.
                        image.fileName = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
                    }
                    book.images.add(image);
                }
            }
            BookFile file = new BookFile();
            file.background = page.background;
            int dot = page.background.lastIndexOf('.');
            // The background name with its extension swapped for .xml, e.g. "bg12.png" becomes
            // "bg12.xml". This is the same name DicaBookPage.setBackground looks for under its
            // layout folder.
            file.layout = (dot < 0 ? page.background : page.background.substring(0, dot)) + ".xml";
            book.pages.add(file);
        }
        // The database is open only for this one save.
        CartStore store = new CartStore(this);
        store.openDatabase();
        store.saveDicaBook(book);
        store.closeDatabase();
        startActivity(new Intent(this, CartActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    /** 면 pageIndex 의 새 레이아웃 글상자에 남긴 글과 날짜 글을 옮긴다 */
    public final void setTextBoxes(int pageIndex, String timeText, java.util.ArrayList kept) {
        if (pageIndex >= 0 && pageIndex < pages.size()) {
            ((DicaBookPage) pages.get(pageIndex)).setTextBoxes(timeText, kept);
        }
    }

    /** 지금 면(몇째, 표지/속지, 사진 수)의 글과, 그 면의 배경에 칸마다 넣은 사진과 글상자를 그린 그림을 보인다 */
    public final void refreshPage() {
        StringBuilder info = new StringBuilder(getTitle());
        // Shows the page number counting from 1, e.g. "3 / 10" when currentPage is 2. An empty
        // list shows "0 / 0".
        info.append("\n면: ").append(pages.isEmpty() ? 0 : currentPage + 1).append(" / ").append(pages.size());
        ImageView image = (ImageView) findViewById(R.id.dicabook_page_image);
        image.setImageBitmap(null);
        // Guards an empty pages list, where index 0 does not exist.
        if (currentPage < pages.size()) {
            DicaBookPage page = (DicaBookPage) pages.get(currentPage);
            int photoCount = 0;
            for (DicaBookSlot slot : page.slots) {
                photoCount += slot.image == null ? 0 : 1;
            }
            // photoCount counts slots holding an image. For example, 2 filled slots out of 4 shows
            // "2 / 4".
            info.append(page.pageType == 1 ? " (표지)" : "").append("\n사진: ").append(photoCount).append(" / ").append(page.slots.size());
            // The first page is passed along with the current one. The last argument is the long
            // side divided by 600, e.g. 2.0 for a 1200 by 800 spread.
            image.setImageBitmap(BookUtils.renderDicaPage(this, book, page, (DicaBookPage) pages.get(0), page.getSize() / 600f));
        }
        ((TextView) findViewById(R.id.plain_info)).setText(info);
    }

    /** 디자인 design 의 배경 bg 를 면 번호 pageIndex 에 적용한다 (디자인 바꾸기 확인 창이 닫힌 뒤) */
    public final void applyBookItem(DesignInfo design, BackgroundItem bg, int pageIndex) {
        // An out-of-range index or a null background is ignored without a redraw.
        if (pageIndex < 0 || pageIndex >= pages.size() || bg == null) {
            return;
        }
        DicaBookPage page = (DicaBookPage) pages.get(pageIndex);
        // A non-empty fileName wins over bg.background. setBackground clears and reloads the slots
        // from the new layout, which is why images are bound again below.
        page.setBackground(bg.fileName.length() > 0 ? bg.fileName : bg.background, bg.color);
        // Binds images to the new slots by position. With 4 images and 3 slots only the first 3
        // are placed; with fewer images than slots, the extra slots stay empty.
        for (int k = 0; k < page.slots.size() && k < page.images.size(); k++) {
            page.slots.get(k).bindImage(page.images.get(k));
        }
        refreshPage();
    }
}
