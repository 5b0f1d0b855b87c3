/*
 * Holds one classic photobook and turns it into editor pages. createPages picks the page count
 * from the saved pages, then pageCount, then pagesFor, and calls buildPages. buildPages makes each
 * page through newPage, reshapes the last inner page, and lets fillPhotos put the photos into
 * slots in order. createPages then lays the saved pages' photos and settings over the result and
 * pads pages to the same length. of rebuilds a book from a cart record. pages and pageData are one
 * shared Vector.
 */
package app.model;

import android.content.Context;

import java.io.Serializable;
import java.util.Vector;

/**
 * 클래식 포토북 한 권: 판형(coverSize 1~9), 테마, 제목/만든이, 용지, 선택한 사진과 저장된 면들.
 * 화면 사이에 "PHOTO_BOOK" 으로 넘겨진다.
 */
public class IxriTra implements Serializable {

    /** 음수면 아직 저장하지 않은 책 */
    public int id = -1;
    public int coverSize = 3;
    public String coverName = "";
    public String bookCode = "";
    public int photoCount;
    public int pageCount;
    public int maxPages = 24;
    public int printPaper;

    public String themeName = "";
    public String themeCode = "";
    public int themeLocal = 1;

    public String title = "";
    public String maker = "";
    public String frameKey = "";
    public boolean landscape;
    public boolean dateFirst;
    public boolean showText = true;

    public int state;
    public int saveState;

    /** 책에 넣은 사진들, 면의 칸 순서대로 */
    public Vector<PhotoItem3> photos = new Vector<PhotoItem3>();
    /** 저장된 면들. pages 와 pageData 는 같은 목록이다. */
    public Vector<PageBase> pages = new Vector<PageBase>();
    /**
     * This is the same Vector object as pages. Reassigning pages would leave pageData on the old
     * list, so change pages only in place.
     */
    public final Vector<PageBase> pageData = pages;

    /** 장바구니의 책 기록(BOOK, 종류 1)의 책: 올리기는 이것으로 책의 면을 다시 만든다 */
    public static IxriTra of(BookInfo info) {
        IxriTra book = new IxriTra();
        book.id = (int) info.id;
        book.coverSize = info.bookType;
        book.pageCount = info.pageCount;
        book.title = info.titleText;
        book.maker = info.maker;
        book.themeName = info.themeName;
        book.printPaper = info.printPaper;
        // Every element of info.photos must be a PhotoItem3, or this cast throws
        // ClassCastException.
        for (Object photo : info.photos) {
            book.photos.add((PhotoItem3) photo);
        }
        return book;
    }

    /**
     * 편집기 면을 만든다: 커버, 프롤로그, 속지(레이아웃 번호는 면마다 돌아가며), 에필로그 순으로
     * count 면을 만들고(count 가 4 보다 작으면 4), 책의 사진을 칸 순서대로 채운다. 마지막 속지는
     * 남은 사진 수만큼 칸이 있는 레이아웃으로 해 사진이 칸을 다 채우게 한다. 사진이 모자란 칸은
     * 비워 둔다(withBlank 는 저장된 면을 뒤에 덮어쓸 때 참).
     */
    public final Vector<BookPage> buildPages(Context context, int count, boolean withBlank) {
        // At least four pages, so a cover, a prologue, one inner page and an epilogue always
        // exist; for example, count 3 gives 4.
        int total = Math.max(count, 4);
        Vector<BookPage> result = new Vector<BookPage>();
        int slots = 0;
        for (int i = 0; i < total; i++) {
            int pageType;
            if (i == 0) {
                pageType = 1;
            } else if (i == 1) {
                pageType = 2;
            } else if (i == total - 1) {
                pageType = 3;
            } else {
                pageType = 0;
            }
            // Inner pages cycle through layouts 1 to 11: i = 2 gets layout 1, i = 12 gets layout
            // 11, and i = 13 gets layout 1 again. The other page types always use layout 1.
            BookPage page = newPage(context, i, pageType, pageType == 0 ? ((i - 2) % 11) + 1 : 1);
            slots += page.items.size();
            result.add(page);
        }
        // need is the last inner page's slot count minus the slots the photos cannot fill across
        // the whole book. For example, 4 slots there, 20 slots in all and 18 photos give 4 - 2 =
        // 2.
        int need = result.get(total - 2).items.size() - (slots - photos.size());
        // Tries layouts 1 to 11 in order and stops once a page with exactly need slots is in
        // place, because the condition then reads need < need. Nothing changes when need is 0 or
        // less, or when it is not smaller than the current slot count.
        for (int layoutNo = 1; layoutNo <= 11 && need > 0 && need < result.get(total - 2).items.size(); layoutNo++) {
            BookPage page = newPage(context, total - 2, 0, layoutNo);
            if (page.items.size() == need) {
                result.set(total - 2, page);
            }
        }
        // Photos are placed only after the last inner page is settled, so they fill its final slot
        // count.
        fillPhotos(result, withBlank);
        return result;
    }

    /** i 번째 면: pageType 과 레이아웃 번호로 만들고 저장된 면의 배경, 책의 테마 코드와 방향을 준다 */
    private BookPage newPage(Context context, int i, int pageType, int layoutNo) {
        // A saved page at the same index supplies its layout as the background. This applies only
        // when the layout is non-empty and has no underscore; otherwise the background is left as
        // the constructor set it.
        String background = i < pages.size() ? pages.get(i).layout : "";
        BookPage page = new BookPage(context, pageType, layoutNo, "", themeLocal == 1 ? 1 : 2, coverSize);
        if (background != null && background.length() > 0 && background.indexOf('_') < 0) {
            page.background = background;
        }
        page.themeCode = themeCode;
        page.orientation = landscape ? 1 : 0;
        return page;
    }

    /** 사진을 다 담는 면 수: 커버, 프롤로그, 에필로그에 속지를 레이아웃 차례대로 더해 칸이 사진 수에 이를 때까지 */
    private int pagesFor(Context context) {
        // Starts at count 3 with slots 3 and adds inner pages with the same layouts buildPages
        // would give, until the slots reach the photo count. For example, 3 photos or fewer return
        // 3, which buildPages raises to 4.
        int count = 3;
        for (int slots = 3; slots < photos.size(); count++) {
            slots += newPage(context, count - 1, 0, ((count - 3) % 11) + 1).items.size();
        }
        return count;
    }

    /**
     * 저장된 면(saved)이 있으면 그 수와 레이아웃대로, 없으면 고른 사진이 칸을 다 채우는 면 수로
     * 편집기 면을 만든다. 처음 불러올 때(firstLoad)는 칸을 모두 사진으로 채운다.
     */
    public final Vector<BookPage> createPages(Context context, Vector<PageBase> saved, boolean firstLoad) {
        // A non-empty saved list wins, then a positive pageCount, and only then the page count
        // that holds all photos.
        int count = saved != null && saved.size() > 0 ? saved.size() : (pageCount > 0 ? pageCount : pagesFor(context));
        // On first load withBlank is false. On a reload it is true, because the saved photos are
        // laid over the result below.
        Vector<BookPage> result = buildPages(context, count, !firstLoad);
        if (saved != null) {
            for (int i = 0; i < saved.size() && i < result.size(); i++) {
                PageBase base = saved.get(i);
                BookPage page = result.get(i);
                page.themeCode = base.themeCode;
                page.orientation = base.orientation;
                // Only non-null saved photos overwrite slots, and only up to the smaller of the
                // two counts, so photos placed by fillPhotos stay wherever the saved page has
                // none.
                for (int j = 0; j < base.photos.size() && j < page.items.size(); j++) {
                    if (base.photos.get(j) != null) {
                        page.items.set(j, base.photos.get(j));
                    }
                }
            }
        }
        // 저장된 면 정보를 편집기 면과 같은 수로 맞춘다
        while (pages.size() < result.size()) {
            // Only new entries are added, built from the editor pages; existing saved entries are
            // neither updated nor removed.
            PageBase base = new PageBase();
            BookPage page = result.get(pages.size());
            base.pageType = page.pageType;
            base.themeName = themeName;
            base.themeLocal = themeLocal;
            base.themeCode = page.themeCode;
            base.layout = page.layout;
            base.orientation = page.orientation;
            // The PageBase and the BookPage share one photos object, so a later change through one
            // shows in the other.
            base.photos = page.photos;
            pages.add(base);
        }
        return result;
    }

    private void fillPhotos(Vector<BookPage> result, boolean withBlank) {
        int n = 0;
        for (BookPage page : result) {
            // n counts every slot across all pages in order, cover first. Slot k gets photos[n]
            // until the photos run out, and later slots keep what newPage put there.
            for (int k = 0; k < page.items.size(); k++) {
                if (n < photos.size()) {
                    page.items.set(k, photos.get(n));
                    for (TextItem2 text : page.textItems) {
                        // Text items of kind 10 linked to this slot's element id take the photo's
                        // title. elementInfos must line up with items by index for this to match.
                        if (text.kind == 10 && text.elementId.equals(page.elementInfos.get(k).elementId)) {
                            text.text = photos.get(n).title;
                        }
                    }
                }
                n++;
            }
        }
    }
}
