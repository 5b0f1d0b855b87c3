/*
 * onCreate reads the product number from the intent and posts message 0 to the layout handler,
 * which later fills designs; showDesigns lists them and openDesign turns the tapped one into a
 * calendar.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;
import fenralix.app.newcalendar.CalendarBook;
import fenralix.app.newcalendar.CalendarDesignSelectActivity;
import fenralix.app.newcalendar.CalendarTemplate;

/**
 * S8 달력 디자인 선택 (평이한 형태). 화면이 자리 잡으면 ActivityHolder 18 이 S8 달력 자료(calendar_s9 의
 * calendar.xml)에서 이 상품(Product)의 디자인과 그 면 레이아웃을 받아 두고, 디자인 이름을 목록으로 보인다. 고른
 * 디자인으로 S8 달력을 만들어 사진 고르기(CalendarS8_SelectImageActivity)로 간다.
 */
public class CalendarS8_DesignSelectActivity extends FenralixBaseActivity {

    /** 화면이 자리 잡으면 디자인 목록을 읽기 시작하는 처리기 */
    public final ActivityMessageHandler layoutHandler = new ActivityMessageHandler(this, 30);
    /** 상품 번호 (달력 종류 21~34) */
    public int product;
    /** 이 상품에 쓸 수 있는 디자인 (CalendarTemplate) */
    public final ArrayList designs = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 디자인 선택");
        product = CalendarDesignSelectActivity.productOf(getIntent());
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        // The load starts from a handler message, so it runs after onCreate has returned.
        layoutHandler.sendEmptyMessage(0);
    }

    /** 읽은 디자인을 보인다 (ActivityHolder 18 이 끝나면) */
    public final void showDesigns() {
        // The dialog passes the tapped row index, which indexes designs directly, so the rows
        // shown must keep the order of designs.
        CalendarDesignSelectActivity.showDesigns(this, designs, (dialog, which) -> openDesign((CalendarTemplate) designs.get(which)));
    }

    /** 고른 디자인으로 S8 달력을 만들어 사진 고르기로 간다 */
    public final void openDesign(CalendarTemplate template) {
        CalendarBook calendar = CalendarDesignSelectActivity.newCalendar(product, template);
        // S8 달력: 업로드(sizeCode), 업로드 확인(series), 장바구니 글(sizeType, layoutCode), 주문(optionCode)이 이 표시를 읽는다
        calendar.sizeCode = calendar.series = calendar.sizeType = calendar.layoutCode = calendar.optionCode = "S8";
        // The pages are placed in a static field before the next screen starts, since only the
        // calendar travels in the intent.
        CalendarS8_SelectImageActivity.calendarPages = CalendarDesignSelectActivity.loadPages(this, calendar);
        Intent intent = new Intent(this, CalendarS8_SelectImageActivity.class);
        intent.putExtra("Calendar", calendar);
        // This screen is not finished, so going back returns to the design list.
        startActivity(intent);
    }
}
