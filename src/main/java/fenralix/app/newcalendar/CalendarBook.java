/*
 * Serializable model of one calendar. applyDesign turns design.pageDesigns into the page list
 * (pages) and page names (months). getPages builds CalendarPage objects from that list, giving
 * each page its photos from pageImages. keepPages writes edited pages back, refilling pageImages
 * and the flat photos list. Several fields share one list (pages and pageList, calendarItems and
 * pageImages, the three Design lists), so a change under one name shows under all. Index i in
 * pages, months and pageImages means the same page.
 */
package fenralix.app.newcalendar;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import app.content.ImageUtils;

/**
 * 달력 한 권: 상품과 판형, 시작 연월과 달 수, 디자인(면마다의 배경/칸/레이아웃 줄), 면마다 넣은
 * 사진. getPages/buildPages 로 면(CalendarPage)을 만든다. 장바구니에는 CALENDAR 기록으로 남고, 업로드가 면 줄(pages),
 * 면 이름(months), 사진(photos), 디자인과 크기 코드를 다시 읽는다.
 */
public class CalendarBook implements Serializable {

    /** 달력 디자인: 면 디자인 줄(CalendarItem). pageDesigns 와 items 는 같은 목록이다. */
    public static final class Design implements Serializable {
        public final ArrayList pageDesigns = new ArrayList();
        /**
         * Because these fields are final and point to one list, filling any name fills all three.
         */
        public final ArrayList items = pageDesigns;
        /** pageDesigns 와 같은 목록 (디자인 보기 화면이 이 이름으로 읽는다) */
        public final ArrayList pages = pageDesigns;
    }

    /**
     * Taken from the clock when the object is built; bookId starts as the same value.
     */
    public long id = System.currentTimeMillis();
    public long bookId = id;
    public String name = "";
    public String bookName = "";
    public String itemCode = "";
    public String productCode = "";
    public int productType;
    public int calendarType = 21;
    public int type;
    public String series = "";
    public String layoutCode = "";
    public String optionCode = "";
    public String sizeType = "";
    public String sizeCode = "";
    public int sizeIndex;
    public String customSize = "";
    public String pageMode = "";
    public String designCode = "";
    public String themeCode = "";
    public String titleText = "";
    public int startYear;
    public int startMonth = 1;
    public int pageCount;
    public int photoCount;
    public int paperIndex;
    public int gridIcon;
    public int price;

    public Design design = new Design();
    /**
     * Points to the same Design as design at construction; assigning a new design later leaves
     * template on the old one.
     */
    public Design template = design;

    /** 달마다(면마다) 이름 */
    public final ArrayList<String> months = new ArrayList<String>();
    /** 면마다 그 면 칸들의 사진 목록 (CalendarItem2 목록) */
    public final ArrayList<ArrayList> calendarItems = new ArrayList<ArrayList>();
    /** 면 줄(CalendarPage2: 레이아웃, 배경, 달력 칸 파일 이름). pages 와 pageList 는 같은 목록이다. */
    public final ArrayList pages = new ArrayList();
    public final ArrayList pageList = pages;
    /** 면마다 넣은 사진 (calendarItems 와 같은 목록: 새 달력 화면은 이 이름으로, s8 화면은 그 이름으로 채운다) */
    public final ArrayList<ArrayList> pageImages = calendarItems;
    public final ArrayList photos = new ArrayList();
    /** 달력에 적힌 일정 */
    public final ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();

    /** 디자인의 면(CalendarItem)마다 면 줄(pages 의 CalendarPage2: 레이아웃, 배경, 달력 칸)과 이름(months)을 둔다 */
    public final void applyDesign() {
        // Both are cleared first, so a second call rebuilds instead of appending. pageImages is
        // not cleared, so photos placed earlier stay with their page index.
        pages.clear();
        months.clear();
        for (Object o : design.pageDesigns) {
            CalendarItem item = (CalendarItem) o;
            CalendarPage2 page = new CalendarPage2();
            page.layout = item.fileName;
            page.background = item.background;
            page.grid = item.grid;
            pages.add(page);
            months.add(item.name);
        }
        // Follows the design, e.g. 13 page designs give pageCount 13.
        pageCount = pages.size();
    }

    /**
     * 면 줄마다 면(CalendarPage)을 만들고 그 면의 사진(pageImages)을 칸 순서로 넣는다. load 면 레이아웃까지 읽고,
     * 아니면 파일이 기기에 있는지만 본다 (valid).
     */
    public final Vector<CalendarPage> getPages(Context context, boolean load) {
        Vector<CalendarPage> result = new Vector<CalendarPage>();
        for (int i = 0; i < pages.size(); i++) {
            CalendarPage2 entry = (CalendarPage2) pages.get(i);
            CalendarPage page = new CalendarPage();
            // A page past the end of months gets an empty name.
            page.name = i < months.size() ? months.get(i) : "";
            page.kind = page.pageType = CalendarPage.typeOf(page.name);
            page.layoutName = entry.layout;
            page.backgroundName = entry.background;
            page.gridName = entry.grid;
            // A page with a grid file gets it added to its images as a CalendarItem2 of that name;
            // an empty grid adds nothing.
            if (entry.grid.length() > 0) {
                CalendarItem2 grid = new CalendarItem2();
                grid.fileName = entry.grid;
                page.images.add(grid);
            }
            // A page with no entry in pageImages starts without photos.
            if (i < pageImages.size()) {
                page.photos.addAll(pageImages.get(i));
            }
            if (load) {
                page.load(context);
            } else {
                page.checkFiles();
            }
            result.add(page);
        }
        return result;
    }

    /** 편집한 면들의 레이아웃과 배경을 면 줄에, 넣은 사진을 면마다(pageImages)와 한 줄(photos)로 적는다 */
    public final void keepPages(Vector<CalendarPage> edited) {
        // Both rebuilt from edited. Pages past edited.size() lose their photos, and edited pages
        // past pages.size() are ignored.
        pageImages.clear();
        photos.clear();
        for (int i = 0; i < edited.size() && i < pages.size(); i++) {
            CalendarPage page = edited.get(i);
            CalendarPage2 entry = (CalendarPage2) pages.get(i);
            entry.layout = page.layoutName;
            entry.background = page.backgroundName;
            // A copy that keeps null entries, so positions still line up with the page's slots;
            // the flat photos list skips nulls.
            pageImages.add(new ArrayList(page.photos));
            for (Object o : page.photos) {
                if (o != null) {
                    CalendarItem2 photo = (CalendarItem2) o;
                    if (photo.fileName.length() == 0) { // the upload puts the photo under this name and its extension
                        String name = ImageUtils.getFileName(photo.path);
                        // Drops the last extension, e.g. "IMG_1.jpg" becomes "IMG_1"; a name with
                        // no dot is kept whole. A name already set is never replaced.
                        photo.fileName = name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
                    }
                    photos.add(photo);
                }
            }
        }
    }

    /**
     * Same result as getPages, under a second name.
     */
    public final Vector<CalendarPage> buildPages(Context context, boolean load) {
        return getPages(context, load);
    }
}
