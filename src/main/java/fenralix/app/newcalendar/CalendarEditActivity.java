/*
 * Portrait calendar editor. It shows one page of the static pages list at a time and delegates
 * background work to CalendarEditHolder by mode: 1 save, 2 fetch files for the page, 3 change
 * design. Saving happens in two steps. saveCalendar runs on the UI thread and writes the calendar
 * record and fills printItem. The mode 1 task then writes the thumbnail and the cart row. The
 * static helpers calendarOf, showPage, pageName, saveCalendar, loadFaceDesigns, showFaceDesigns
 * and addLowPhotos are shared with the landscape editor.
 */
package fenralix.app.newcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import app.content.BookUtils;
import app.ixritra.db.CartStore;
import app.model.PrintItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import model.CartOrder;

/**
 * 달력 편집 (평이한 형태): 만들기 화면이 넘긴 면들(pages, 사진을 넣은)을 한 면씩 그려 보이고 달 이름을 적는다.
 * 이전/다음 면은 그 면의 파일을 받고 다시 그린다(CalendarEditHolder 2). "디자인 변경"은 이 면이 받을 수 있는 디자인을
 * 보이고, 고른 디자인으로 이 면을 바꾼다(CalendarEditHolder 3). "장바구니 담기"는 면들과 사진을 달력
 * ("Calendar")에 적어 CALENDAR 기록으로 두고, 상품(PRINT_INFO, 종류 9)을 장바구니에 담는다(CalendarEditHolder 1,
 * 닫히면 DismissDispatcher 10 이 장바구니로 간다). S8 달력이면 상품의 nameLine2 가 "S8" 이다 (받는 서버 폴더).
 */
public class CalendarEditActivity extends FenralixBaseActivity {
    /** 편집하는 달력의 면들 (만들기 화면이 채우고, 편집 창들이 함께 본다) */
    public static Vector<CalendarPage> pages = new Vector<CalendarPage>();
    /** 장바구니에서 다시 연 상품이 속한 주문 (새로 만들 때 null) */
    public static CartOrder currentOrder;

    /** 만드는 상품과 달력 */
    public PrintItem printItem = new PrintItem();
    /**
     * calendarOf replaces this in onCreate, and it is never null after that.
     */
    public CalendarBook calendar = new CalendarBook();
    /** 장바구니에서 다시 열었으면 true: 저장이 새 줄 대신 그 줄을 고친다 */
    public boolean isEditing;
    /** 지금 보는 면 (pages 의 번호) */
    public int currentPage;
    /** 사진을 끌거나 크기를 바꾸는 중 (편집 창이 열리면 멈춘다) */
    public boolean isMoving;
    public boolean isResizing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_edit);
        setTitle("달력 편집");
        PrintItem item = (PrintItem) getIntent().getSerializableExtra("PRINT_INFO");
        if (item != null) {
            printItem = item;
        }
        calendar = calendarOf(getIntent(), printItem);
        isEditing = getIntent().getBooleanExtra("fromcart", false);
        // movePage ignores targets outside pages, so pressing prev on the first page or next on
        // the last does nothing.
        findViewById(R.id.calendar_page_prev).setOnClickListener(v -> movePage(currentPage - 1));
        findViewById(R.id.calendar_page_next).setOnClickListener(v -> movePage(currentPage + 1));
        findViewById(R.id.calendar_design_change).setOnClickListener(v -> new CalendarEditHolder(this, 3).execute());
        findViewById(R.id.plain_next).setOnClickListener(v -> {
            // saveCalendar must come before the task, because it sets printItem.productId and the
            // other fields that the task's cart insert or update stores.
            saveCalendar(this, calendar, pages, printItem);
            new CalendarEditHolder(this, 1).execute();
        });
        // The first page is drawn straight away, with no file fetch. showPage loads the layout if
        // it is missing.
        updateView();
    }

    /** 받은 달력("Calendar", 없으면 빈 달력); S8 달력이면 상품의 nameLine2 를 "S8" 로 둔다 (편집 작업이 받는 서버 폴더) */
    static CalendarBook calendarOf(Intent intent, PrintItem item) {
        CalendarBook book = (CalendarBook) intent.getSerializableExtra("Calendar");
        // With no calendar in the intent, an empty one is returned and item is left unchanged.
        if (book == null) {
            return new CalendarBook();
        }
        // The S8 check writes to item, so callers must pass the PrintItem they keep, not a copy.
        // The editor task reads nameLine2 later to pick the download folder.
        if ("S8".equals(book.series)) {
            item.nameLine2 = "S8";
        }
        return book;
    }

    /** 면 index 로 옮겨 그 면의 파일을 받고 다시 그린다 */
    public final void movePage(int index) {
        // The bounds check also protects the task, which calls pages.get(currentPage).
        if (index >= 0 && index < pages.size()) {
            currentPage = index;
            new CalendarEditHolder(this, 2).execute();
        }
    }

    /** 지금 면을 보인다 */
    public final void updateView() {
        showPage(this, "달력 편집", calendar, pages, currentPage, printItem);
    }

    /** 편집기 화면: 달력 이름, 지금 면(몇째, 달, 사진 수)의 글과 그 면을 그린 그림 */
    static void showPage(Activity activity, String title, CalendarBook calendar, Vector<CalendarPage> pages, int index, PrintItem item) {
        StringBuilder info = new StringBuilder(title).append('\n').append(calendar.name);
        // With no pages the line reads "0 / 0". Otherwise the index is 1-based, so index 0 of 13
        // pages shows "1 / 13".
        info.append("\n면: ").append(pages.isEmpty() ? 0 : index + 1).append(" / ").append(pages.size());
        ImageView image = (ImageView) activity.findViewById(R.id.calendar_page_image);
        // The old bitmap is cleared first, so an out-of-range index or a missing layout leaves the
        // image empty rather than showing the previous page.
        image.setImageBitmap(null);
        if (index < pages.size()) {
            CalendarPage page = pages.get(index);
            int photoCount = 0;
            // Null entries are empty slots, so the text shows filled slots over all slots, for
            // example "2 / 3".
            for (Object photo : page.photos) {
                photoCount += photo == null ? 0 : 1;
            }
            info.append("\n").append(pageName(page)).append("\n사진: ").append(photoCount).append(" / ").append(page.photos.size());
            // The layout is loaded lazily. If it is still null afterwards, only the text is shown.
            if (page.layout == null) {
                page.load(activity);
            }
            if (page.layout != null) {
                // The render scale is page size over 600, so a size of 1200 gives 2.0.
                image.setImageBitmap(BookUtils.renderPage(activity, item, page, page.getSize() / 600f));
            }
        }
        ((TextView) activity.findViewById(R.id.plain_info)).setText(info);
    }

    /** 면의 이름: 표지, 연간달력, "N월" (뒷면은 "N월 뒷면") */
    static String pageName(CalendarPage page) {
        // Every non-digit is removed, so the name "01A" gives "01" and "cover" gives "".
        String month = page.name.replaceAll("\\D", "");
        // The page type checks come first, so types 1 and 3 get fixed names whatever digits the
        // name holds.
        if (page.pageType == 1) {
            return "표지";
        } else if (page.pageType == 3) {
            return "연간달력";
        } else if (month.length() == 0) {
            return page.name;
        }
        // parseInt drops leading zeros: "01" with pageType 9 gives "1월 뒷면", and with any other
        // type "1월".
        return Integer.parseInt(month) + (page.pageType == 9 ? "월 뒷면" : "월");
    }

    /**
     * 편집한 면들을 달력에 적어 CALENDAR 기록으로 두고 (값은 기록에도: S8 달력의 주문서가 읽는다), 장바구니 줄이 될
     * 상품을 채운다: 종류 9, 기록 번호, 이름, 값(달력 종류의 가격), 한 권.
     */
    static void saveCalendar(Context context, CalendarBook calendar, Vector<CalendarPage> pages, PrintItem item) {
        // The edited pages are stored into the calendar before anything is saved, so the record
        // reflects the edits.
        calendar.keepPages(pages);
        // The price is set before saveCalendar, so the stored record already holds it.
        calendar.price = BookUtils.getPrice(calendar.calendarType, calendar.paperIndex, context);
        CartStore store = new CartStore(context);
        store.open();
        // The id returned for the saved record links the cart row to the calendar.
        item.productId = store.saveCalendar(calendar);
        store.close();
        item.productType = 9;
        // An empty calendar name falls back to a name derived from productCode.
        item.modelName = calendar.name.length() > 0 ? calendar.name : BookUtils.calendarName(calendar.productCode);
        // flags carries the price into the cart row.
        item.flags = calendar.price;
        item.copies = 1;
        item.sheetType = 1;
    }

    /**
     * 면 page 가 받을 수 있는 디자인 (뒤 작업에서 부른다): 이 달력 판형의 디자인들(디자인 선택 화면의 목록: 달력 자료, S8
     * 달력은 calendar_s9) 가운데 이 면과 같은 이름의 면을 가진 것의 이름을 names 에, 그 면(레이아웃, 배경)을 faces 에 담는다.
     */
    static void loadFaceDesigns(Context context, CalendarBook calendar, CalendarPage page, ArrayList<String> names, ArrayList<CalendarItem> faces) {
        ArrayList designs = new ArrayList();
        // S8 calendars load design data kind 3 and all others kind 0, always for the calendar's
        // own calendarType.
        CalendarDesignSelectActivity.loadDesigns(context, "S8".equals(calendar.series) ? 3 : 0, calendar.calendarType, designs);
        for (Object design : designs) {
            for (CalendarItem face : ((CalendarTemplate) design).pages) {
                // Faces are matched by page name, so a "03" page only offers other designs' "03"
                // faces. One design can add more than one entry if its pages repeat a name.
                if (face.name.equals(page.name)) {
                    // names and faces grow together, so index i in one matches index i in the
                    // other.
                    names.add(((CalendarTemplate) design).name);
                    faces.add(face);
                }
            }
        }
    }

    /** 디자인 이름들을 목록 창으로 보인다; 고르면 pick 이 그 번호를 받는다 */
    static void showFaceDesigns(Activity activity, ArrayList<String> names, DialogInterface.OnClickListener pick) {
        // The row index given to pick lines up with the faces list filled alongside names.
        new AlertDialog.Builder(activity).setTitle(R.string.airo_design_change).setItems(names.toArray(new String[0]), pick).show();
    }

    /**
     * 면 page 의 사진 가운데 레이아웃 layout 의 같은 칸이 바라는 크기(달력 판형에서 150dpi)보다 작은 것을 알림 창의 목록들에
     * 적는다: 경로, 사진 크기, 바라는 크기.
     */
    static void addLowPhotos(CalendarBook calendar, CalendarPage page, String layout, ArrayList<String> paths, ArrayList<Integer> widths,
                             ArrayList<Integer> heights, ArrayList<Integer> minWidths, ArrayList<Integer> minHeights) {
        // A throwaway page is built from the candidate layout only to read its slot sizes. The
        // real page is not changed.
        CalendarPage face = new CalendarPage();
        face.setDesign(layout);
        String size = BookUtils.getSheetCode(calendar.calendarType);
        // The loop stops at whichever list is shorter, so extra slots or extra photos are skipped.
        for (int i = 0; i < face.slots.size() && i < page.photos.size(); i++) {
            CalendarItem2 photo = (CalendarItem2) page.photos.get(i);
            PhotoSlot slot = (PhotoSlot) face.slots.get(i);
            // The minimum size is worked out from the face size, the sheet code and the slot size,
            // per slot.
            int minWidth = BookUtils.minWidth(face.getWidth(), size, slot.width, size);
            int minHeight = BookUtils.minHeight(face.getHeight(), size, slot.height, size);
            // Empty slots are skipped. A photo is listed if either side is too small.
            if (photo != null && (photo.width < minWidth || photo.height < minHeight)) {
                // All five lists get one entry per low photo, in the same order, so they stay
                // parallel.
                paths.add(photo.path);
                widths.add(photo.width);
                heights.add(photo.height);
                minWidths.add(minWidth);
                minHeights.add(minHeight);
            }
        }
    }

    /** 디자인을 바꾼 면 pageIndex 에 전에 받아 둘 칸 그림들(CalendarItem2)을 다시 넣고 화면을 다시 그린다 */
    public final void applyPhotos(java.util.ArrayList photos, int pageIndex) {
        // An out-of-range index does nothing, which guards against pages having changed since the
        // design change began.
        if (pageIndex < 0 || pageIndex >= pages.size()) {
            return;
        }
        CalendarPage page = pages.get(pageIndex);
        // The images are replaced, not merged, so the page ends up with exactly the given photos.
        page.images.clear();
        page.images.addAll(photos);
        updateView();
    }
}
