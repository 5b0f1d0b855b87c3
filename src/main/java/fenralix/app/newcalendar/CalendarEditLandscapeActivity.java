/*
 * Landscape editor that reuses the portrait editor's static helpers for loading, drawing and
 * saving. Its background work goes to CalendarEditLandscapeTask with the same modes, plus a task
 * run at startup. It also keeps template, theme and category lists and the chosen theme, which
 * updateView adds to the page text. Pages live in their own static list, separate from the
 * portrait one.
 */
package fenralix.app.newcalendar;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import app.model.PrintItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import model.CartOrder;

/**
 * 가로 달력 편집 (평이한 형태): 세로 달력 편집(CalendarEditActivity)과 같이 만들기 화면이 넘긴 면들을 한 면씩 그려
 * 보이고 달 이름을 적는다. 열 때 템플릿과 테마를 읽고(CalendarEditLandscapeTask 0, S8 달력만), 이전/다음 면은 그
 * 면의 파일을 받고 다시 그리며(2), "디자인 변경"은 이 면이 받을 수 있는 디자인을 보이고 고른 디자인으로 이 면을 바꾸며(3),
 * "장바구니 담기"는 달력을 CALENDAR 기록으로 두고 상품을 장바구니에 담는다(1, 닫히면
 * DismissDispatcher 11 이 장바구니로 간다).
 */
public class CalendarEditLandscapeActivity extends FenralixBaseActivity {
    /** 편집하는 달력의 면들 (만들기 화면이 채우고, 편집 창들이 함께 본다) */
    public static Vector<CalendarPage> pages = new Vector<CalendarPage>();
    /** 장바구니에서 다시 연 상품이 속한 주문 (새로 만들 때 null) */
    public static CartOrder currentOrder;

    /** 만드는 상품과 달력 */
    public PrintItem printItem = new PrintItem();
    /**
     * calendarOf replaces this in onCreate.
     */
    public CalendarBook calendar = new CalendarBook();
    /** 장바구니에서 다시 열었으면 true: 저장이 새 줄 대신 그 줄을 고친다 */
    public boolean isEditing;
    /** 지금 보는 면 (pages 의 번호) */
    public int currentPage;
    /** 사진을 끌거나 크기를 바꾸는 중 (편집 창이 열리면 멈춘다) */
    public boolean isMoving;
    public boolean isResizing;

    /** 읽은 달력 자료의 뿌리 요소 (CalendarDataLoader.listener) */
    public Object dialogClickListener;
    /** 읽은 템플릿 (CalendarTemplate), 테마 (CalendarTheme), 분류 (CalendarCategory) */
    public ArrayList templates = new ArrayList();
    public ArrayList loadedThemes = new ArrayList();
    public final ArrayList categories = new ArrayList();
    /** categories 의 분류마다 이 상품의 판형에 맞는 템플릿 목록 */
    public final ArrayList<ArrayList> categoryTemplates = new ArrayList<ArrayList>();
    /** 고를 수 있는 테마 */
    public final ArrayList themeList = new ArrayList();
    /** 상품의 테마 코드와 디자인 코드 */
    public String themeCode = "";
    public String designCode = "";
    /** 고른 테마 (이름이 "" 이면 아직 고르지 않았다) */
    public CalendarTheme selectedTheme = new CalendarTheme();
    /** 고른 테마의 판형 (sheetType 21~34) */
    public int selectedSheetType;
    /** 지금 디자인에 맞는 템플릿 */
    public CalendarTemplate currentTemplate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_edit);
        setTitle("가로 달력 편집");
        PrintItem item = (PrintItem) getIntent().getSerializableExtra("PRINT_INFO");
        if (item != null) {
            printItem = item;
        }
        calendar = CalendarEditActivity.calendarOf(getIntent(), printItem);
        isEditing = getIntent().getBooleanExtra("fromcart", false);
        // The theme code, design code and sheet type are copied from the loaded calendar and
        // product before any task runs.
        themeCode = calendar.themeCode;
        designCode = calendar.designCode;
        selectedSheetType = printItem.sheetType;
        findViewById(R.id.calendar_page_prev).setOnClickListener(v -> movePage(currentPage - 1));
        findViewById(R.id.calendar_page_next).setOnClickListener(v -> movePage(currentPage + 1));
        findViewById(R.id.calendar_design_change).setOnClickListener(v -> new CalendarEditLandscapeTask(this, 3).execute());
        findViewById(R.id.plain_next).setOnClickListener(v -> {
            CalendarEditActivity.saveCalendar(this, calendar, pages, printItem);
            new CalendarEditLandscapeTask(this, 1).execute();
        });
        // The page is drawn first, and the startup task is started only after the view and
        // listeners are ready.
        updateView();
        new CalendarEditLandscapeTask(this).execute();
    }

    /** 면 index 로 옮겨 그 면의 파일을 받고 다시 그린다 */
    public final void movePage(int index) {
        // Targets outside pages are ignored, just as in the portrait editor.
        if (index >= 0 && index < pages.size()) {
            currentPage = index;
            new CalendarEditLandscapeTask(this, 2).execute();
        }
    }

    /** 지금 면과 고른 테마를 보인다 */
    public final void updateView() {
        // showPage writes the text first. The theme line is then added to that same text, so this
        // order must be kept.
        CalendarEditActivity.showPage(this, "가로 달력 편집", calendar, pages, currentPage, printItem);
        TextView info = (TextView) findViewById(R.id.plain_info);
        StringBuilder text = new StringBuilder(info.getText());
        // An empty theme name means no theme has been chosen yet, so no theme line is added.
        if (selectedTheme.name.length() > 0) {
            text.append("\n테마: ").append(selectedTheme.name);
        }
        info.setText(text);
    }

    /** 디자인을 바꾼 면 pageIndex 에 전에 넣었던 사진들(CalendarItem2)을 다시 넣고 화면을 다시 그린다 */
    public final void applyPhotos(java.util.ArrayList photos, int pageIndex) {
        // An out-of-range index does nothing. The images are replaced, not merged.
        if (pageIndex < 0 || pageIndex >= pages.size()) {
            return;
        }
        CalendarPage page = pages.get(pageIndex);
        page.images.clear();
        page.images.addAll(photos);
        updateView();
    }
}
