package fenralix.app.newcalendar;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 달력 한 권: 상품과 판형, 시작 연월과 달 수, 디자인(면마다의 배경/칸/레이아웃 줄), 면마다 넣은
 * 사진. getPages/buildPages 로 면(CalendarPage)을 만든다.
 */
public class CalendarBook implements Serializable {

    /** 달력 디자인: 면 디자인 줄(CalendarItem). pageDesigns 와 items 는 같은 목록이다. */
    public static final class Design implements Serializable {
        public final ArrayList pageDesigns = new ArrayList();
        public final ArrayList items = pageDesigns;
        /** pageDesigns 와 같은 목록 (디자인 보기 화면이 이 이름으로 읽는다) */
        public final ArrayList pages = pageDesigns;
    }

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
    public Design template = design;

    /** 달마다(면마다) 이름 */
    public final ArrayList<String> months = new ArrayList<String>();
    /** 면마다 그 면 칸들의 사진 목록 (CalendarItem2 목록) */
    public final ArrayList<ArrayList> calendarItems = new ArrayList<ArrayList>();
    /** 면 줄(레이아웃 파일 이름). pages 와 pageList 는 같은 목록이다. */
    public final ArrayList pages = new ArrayList();
    public final ArrayList pageList = pages;
    /** 면마다 넣은 사진 (calendarItems 와 같은 목록: 새 달력 화면은 이 이름으로, s8 화면은 그 이름으로 채운다) */
    public final ArrayList<ArrayList> pageImages = calendarItems;
    public final ArrayList photos = new ArrayList();
    /** 달력에 적힌 일정 */
    public final ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();

    /** 디자인의 면 줄마다 면을 만들고 면의 사진을 칸에 넣는다 */
    public final Vector<CalendarPage> getPages(Context context, boolean load) {
        Vector<CalendarPage> result = new Vector<CalendarPage>();
        for (int i = 0; i < design.pageDesigns.size(); i++) {
            CalendarItem item = (CalendarItem) design.pageDesigns.get(i);
            CalendarPage page = new CalendarPage();
            page.kind = page.pageType = "cover".equals(item.name) ? 1 : 0;
            page.layoutName = item.fileName.length() > 0 ? item.fileName : item.xmlPath;
            page.backgroundName = item.fileName.replace(".xml", ".jpg");
            if (load) {
                page.load(context);
            }
            if (i < pageImages.size()) {
                page.photos.addAll(pageImages.get(i));
            }
            result.add(page);
        }
        return result;
    }

    public final Vector<CalendarPage> buildPages(Context context, boolean load) {
        return getPages(context, load);
    }
}
