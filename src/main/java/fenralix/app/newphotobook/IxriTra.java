/*
 * Holds one photobook: product fields, design data, per-page photos and texts, and the page rows.
 * It can build page lists from any of four row sources. createPages uses the design items,
 * getPages the pageData entries, and buildPages pairs bookInfo rows with pages. buildFlatPages and
 * getCoverPages read pages directly. All of them end in blankPage; every builder except
 * createPages then adds each page's stored photos and texts by index through newPage.
 */
package fenralix.app.newphotobook;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.model.PhotoItem3;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;

/**
 * 새 포토북 / AI 포토북 한 권: 상품과 판형, 표지/용지, 디자인(면마다의 배경과 레이아웃), 면마다
 * 넣은 사진들, 그리고 면(IxriTraPage)을 만드는 방법.
 *
 * 같은 것을 부르는 이름이 파일마다 달라, 면마다의 사진 목록(photoLists, pageImages, pagePhotos,
 * pageItems, photoGroups)과 면 줄 목록(pages, pageEntries)은 같은 객체를 가리키고, 디자인 정보
 * (design, dicaBook, pageData, bookInfo)는 처음에 같은 DesignInfo 를 가리킨다.
 */
public class IxriTra implements Serializable {

    /**
     * Set from the clock when the object is created, and bookId starts equal to it.
     */
    public long id = System.currentTimeMillis();
    public long bookId = id;
    public String bookName = "";
    public String bookPath = "";
    public String bookCode = "";
    public String itemCode = "";
    public int productCode;
    public int product;
    public int productType;
    public int bookType;
    public String configCode = "";
    public String layoutCode = "";
    public int layoutIndex;
    public String bindingType = "";
    public String coverOption = "";
    public String optionCode = "";
    public String finishCode = "";
    public String fallbackTitle = "";
    public String bgSuffix = "";
    public String paperType = "";
    public int pageCount;
    public int copies = 1;
    public int requiredPhotos;
    public int status;
    /** 장바구니에 저장한 줄(처음 저장하기 전은 0) */
    public long cartIdx;

    public String title = "";
    public String writer = "";
    public String themeCode = "";
    public String designCode = "";
    public String designName = "";

    public float coverWidth;
    public float coverHeight;
    /** 커버 폭을 넓히는 만큼(책등) */
    public float shift;
    public transient Bitmap coverImage;

    public boolean multiPage = true;
    public boolean customLayout;
    public boolean autoCreated;
    public boolean autoEdited;
    public boolean modified;
    public boolean hasOverlay;
    public boolean useAiro;
    public boolean useAiroPlus;
    public boolean airoEnabled;
    public boolean airoDouble;

    public DesignInfo design = new DesignInfo();
    /**
     * Field initializers copy the reference once, so assigning a new DesignInfo to design later
     * does not move these three aliases.
     */
    public DesignInfo dicaBook = design;
    public DesignInfo pageData = design;
    public DesignInfo bookInfo = design;

    /** 면마다 넣은 사진들 */
    public List<ArrayList<PhotoItem3>> photoLists = new ArrayList<ArrayList<PhotoItem3>>();
    /**
     * These aliases are final, but photoLists is not; assigning a new list to photoLists would
     * leave them on the old one.
     */
    public final List<ArrayList<PhotoItem3>> pageImages = photoLists;
    public final List<ArrayList<PhotoItem3>> pagePhotos = photoLists;
    public final List<ArrayList<PhotoItem3>> pageItems = photoLists;
    public final List<ArrayList<PhotoItem3>> photoGroups = photoLists;
    /** 면마다의 글상자들(레이아웃의 글상자 차례에 더한 글상자), 사진처럼 책과 함께 저장된다 */
    public List<ArrayList<PhotoText>> textLists = new ArrayList<ArrayList<PhotoText>>();
    /** 책에 넣은 모든 사진, 면 순서대로 */
    public List<PhotoItem3> photoItems = new ArrayList<PhotoItem3>();
    public final List<PhotoItem3> photos = photoItems;

    /** 면 줄(배경과 레이아웃 파일). 원소는 PageEntry 다. */
    public final ArrayList pages = new ArrayList();
    /**
     * pages is final, so this typed alias always shares its contents.
     */
    public final ArrayList<PageEntry> pageEntries = pages;
    /** createPages 가 면을 만든 디자인 줄 */
    public final ArrayList<BackgroundItem> pageList = new ArrayList<BackgroundItem>();
    /** 직접 꾸민 면의 글 */
    public final ArrayList<PageInfo> pageInfos = new ArrayList<PageInfo>();

    /**
     * Maps cover to 1, prolog to 2 and epilog to 3; anything else, including null, maps to 0.
     */
    private static int pageTypeOf(String kind) {
        if ("cover".equals(kind)) {
            return 1;
        }
        if ("prolog".equals(kind)) {
            return 2;
        }
        if ("epilog".equals(kind)) {
            return 3;
        }
        return 0;
    }

    private IxriTraPage newPage(String layout, String background, int pageType, int index, boolean load) {
        IxriTraPage page = blankPage(layout, background, pageType, index, load);
        if (index < photoLists.size() && photoLists.get(index) != null) {
            // The photos are copied into the page's list, but keptTexts below shares the book's
            // list object.
            page.photos.addAll(photoLists.get(index));
        }
        if (index < textLists.size()) {
            page.keptTexts = textLists.get(index);
        }
        return page;
    }

    private IxriTraPage blankPage(String layout, String background, int pageType, int index, boolean load) {
        IxriTraPage page = new IxriTraPage(layout, background, pageType);
        page.configCode = configCode;
        page.layoutCode = layoutCode;
        page.pageIndex = index;
        if (load) {
            // Loading right away is optional, so callers can make pages cheaply and load them
            // later.
            page.load(null);
        }
        return page;
    }

    /**
     * 디자인 줄(design.items: 배경, 레이아웃)마다 빈 면을 만든다(사진은 부르는 쪽이 면마다 넣는다). load 면 레이아웃을
     * 바로 읽는다.
     */
    public final Vector<IxriTraPage> createPages(boolean load) {
        // Cleared first, so repeated calls mirror the current design items instead of appending to
        // them.
        pageList.clear();
        pageList.addAll(design.items);
        Vector<IxriTraPage> result = new Vector<IxriTraPage>();
        for (int i = 0; i < pageList.size(); i++) {
            BackgroundItem item = pageList.get(i);
            // type wins over kind when both are set.
            String kind = item.type.length() > 0 ? item.type : item.kind;
            // With neither set, position decides: row 0 becomes a cover (1) and every other row
            // becomes 0.
            int pageType = kind.length() > 0 ? pageTypeOf(kind) : (i == 0 ? 1 : 0);
            result.add(blankPage(item.layout, item.background, pageType, i, load));
        }
        return result;
    }

    /** 배경 자료 줄(pageData.entries: value1 배경, value2 레이아웃)마다 면을 만든다 */
    public final Vector<IxriTraPage> getPages(boolean load) {
        Vector<IxriTraPage> result = new Vector<IxriTraPage>();
        for (int i = 0; i < pageData.entries.size(); i++) {
            BackgroundItem item = pageData.entries.get(i);
            // value1 and value2 win when non-empty; otherwise the row's background and layout are
            // used.
            String background = item.value1.length() > 0 ? item.value1 : item.background;
            String layout = item.value2.length() > 0 ? item.value2 : item.layout;
            result.add(newPage(layout, background, pageTypeOf(item.type), i, load));
        }
        return result;
    }

    /** 커버 면만(한 면짜리 책) */
    public final Vector<IxriTraPage> getCoverPages(boolean load) {
        Vector<IxriTraPage> result = new Vector<IxriTraPage>();
        for (int i = 0; i < pages.size(); i++) {
            PageEntry entry = (PageEntry) pages.get(i);
            // On the first pass i == 0 is true, so the first row is always taken and the loop
            // stops; the result is empty only when pages is empty.
            if (entry.type == 1 || "cover".equals(entry.kind) || i == 0) {
                result.add(newPage(entry.layout, entry.background, 1, i, load));
                break;
            }
        }
        return result;
    }

    /** 직접 꾸민 면 줄(bookInfo.pageEntries)마다, 면 줄(pages)의 배경과 레이아웃으로 면을 만든다 */
    public final Vector<IxriTraPage> buildPages(boolean load) {
        Vector<IxriTraPage> result = new Vector<IxriTraPage>();
        for (int i = 0; i < bookInfo.pageEntries.size(); i++) {
            PageEntry info = bookInfo.pageEntries.get(i);
            // When pages is shorter than bookInfo.pageEntries, the info row supplies its own
            // layout and background.
            PageEntry file = i < pages.size() ? (PageEntry) pages.get(i) : info;
            IxriTraPage page = newPage(file.layout, file.background, pageTypeOf(info.kind), i, load);
            result.add(page);
        }
        return result;
    }

    /** 면 줄(pages)마다 면을 만든다 */
    public final Vector<IxriTraPage> buildFlatPages(boolean load) {
        Vector<IxriTraPage> result = new Vector<IxriTraPage>();
        for (int i = 0; i < pages.size(); i++) {
            PageEntry entry = (PageEntry) pages.get(i);
            // A non-empty kind wins; otherwise the row's stored numeric type is used as is.
            int pageType = entry.kind.length() > 0 ? pageTypeOf(entry.kind) : entry.type;
            result.add(newPage(entry.layout, entry.background, pageType, i, load));
        }
        return result;
    }

    /** 인화 용지 위치 (PathConstants.PAPER_CODES: 0 유광, 1 무광, 2 프리미엄; 장바구니 자료) */
    public int paperIndex;
}
