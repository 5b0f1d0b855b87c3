package fenralix.app.newcalendar;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import app.model.PrintItem;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import model.CartOrder;

/**
 * 가로 달력 편집. The tree starts it with extras only ("PRINT_INFO": 만드는 상품, "fromcart": 장바구니에서
 * 다시 열었는지); it shows what it was handed and the page it is on. On opening it loads the templates and
 * themes (CalendarEditLandscapeTask mode 0, S8 items only); the button saves the item to the cart
 * (mode 1, then DismissDispatcher 11 goes to the cart).
 */
public class CalendarEditLandscapeActivity extends FenralixBaseActivity {
    /** 편집하는 달력의 면들 (만들기 화면이 채우고, 편집 창들이 함께 본다) */
    public static Vector<CalendarPage> pages = new Vector<CalendarPage>();
    /** 장바구니에서 다시 연 상품이 속한 주문 (새로 만들 때 null) */
    public static CartOrder currentOrder;

    /** 만드는 상품 */
    public PrintItem printItem = new PrintItem();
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
        setContentView(R.layout.activity_plain_screen);
        setTitle("가로 달력 편집");
        PrintItem item = (PrintItem) getIntent().getSerializableExtra("PRINT_INFO");
        if (item != null) {
            printItem = item;
        }
        isEditing = getIntent().getBooleanExtra("fromcart", false);
        selectedSheetType = printItem.sheetType;
        Button save = (Button) findViewById(R.id.plain_next);
        save.setText("장바구니 담기");
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(v -> new CalendarEditLandscapeTask(this, 1).execute());
        updateView();
        new CalendarEditLandscapeTask(this).execute();
    }

    /** 받은 것과 지금 면, 고른 테마를 보인다 */
    public final void updateView() {
        StringBuilder info = new StringBuilder("가로 달력 편집");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                info.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        info.append("\n면: ").append(pages.isEmpty() ? 0 : currentPage + 1).append(" / ").append(pages.size());
        if (currentPage < pages.size()) {
            CalendarPage page = pages.get(currentPage);
            info.append("\n배경: ").append(page.getBackgroundFile()).append("\n디자인: ").append(page.layoutName);
        }
        if (selectedTheme.name.length() > 0) {
            info.append("\n테마: ").append(selectedTheme.name);
        }
        info.append("\n템플릿 ").append(templates.size()).append("개, 테마 ").append(themeList.size()).append("개");
        ((TextView) findViewById(R.id.plain_info)).setText(info);
    }

    /** 디자인을 바꾼 면 pageIndex 에 전에 넣었던 사진들(CalendarItem2)을 다시 넣고 화면을 다시 그린다 */
    public final void applyPhotos(java.util.ArrayList photos, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= pages.size()) {
            return;
        }
        CalendarPage page = pages.get(pageIndex);
        page.images.clear();
        page.images.addAll(photos);
        updateView();
    }
}
