/*
 * Lists the calendar designs that fit one product and turns the chosen design into a new calendar
 * before photo selection opens. onCreate reads the product number and posts a message to
 * layoutHandler. The design work then runs in this order: loadDesigns fills designs and fetches
 * missing layout files, showDesigns lists the names, and the pick lambda calls openDesign.
 * openDesign builds the calendar with newCalendar, loads its pages with loadPages, and hands them
 * to CalendarSelectImageActivity through a static field, because the intent carries only the
 * calendar. The edit screens reuse the static helpers here.
 */
package fenralix.app.newcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import app.content.BookUtils;
import app.content.PathConstants;
import fenralix.app.FenralixBaseActivity;
import fenralix.app.R;
import fenralix.app.calendar.ActivityMessageHandler;
import helpers.FileDownloader;
import loaders.CalendarDataLoader;

/**
 * 달력 디자인 선택 (평이한 형태). 화면이 자리 잡으면 ActivityHolder 12 가 달력 자료(2018 달력의 calendar.xml)에서
 * 이 상품(Product, 21~34)의 판형에 맞는 디자인과 그 면 레이아웃을 받아 두고, 디자인 이름을 목록으로 보인다. 고른
 * 디자인으로 달력을 만들어 사진 고르기(CalendarSelectImageActivity)로 간다.
 */
public class CalendarDesignSelectActivity extends FenralixBaseActivity {

    /** 화면이 자리 잡으면 디자인 목록을 읽기 시작하는 처리기 */
    public final ActivityMessageHandler layoutHandler = new ActivityMessageHandler(this, 25);
    /** 상품 번호 (달력 종류 21~34) */
    public int product;
    /** 이 상품에 쓸 수 있는 디자인 (CalendarTemplate) */
    public final ArrayList designs = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        setTitle("달력 디자인 선택");
        // product must be set before the handler message is sent, because the later design steps
        // read it.
        product = productOf(getIntent());
        ((TextView) findViewById(R.id.plain_info)).setText(getTitle());
        // Only a message is posted here; the design loading and the listing happen after the
        // screen is laid out.
        layoutHandler.sendEmptyMessage(0);
    }

    /**
     * 상품 번호: 웹 다리는 숫자로, 만들기 화면의 뒤로 가기는 글(productCode)로 넘긴다. 번호 없이 열리면(웹 다리의
     * calendar_make) 첫 달력 종류 21 (탁상 8x6) 이다.
     */
    public static int productOf(Intent intent) {
        // A missing extras bundle gives null, which becomes the text "null" below and so falls
        // back to 21.
        Object value = intent.getExtras() == null ? null : intent.getExtras().get("Product");
        try {
            // Going through String.valueOf accepts the number either as an Integer or as text: the
            // Integer 23 and the text "23" both give 23.
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 21;
        }
    }

    /**
     * 달력 자료(kind 3: S8 달력)를 읽어 상품 product 의 디자인을 designs 에 담고, 그 면 레이아웃 중 기기에 없는 것을
     * 받아 둔다 (뒤 작업에서 부른다).
     */
    public static void loadDesigns(Context context, int kind, int product, ArrayList designs) {
        // The loader comes from kind, and its folder also builds the download path below.
        CalendarDataLoader loader = new CalendarDataLoader(context, kind);
        // designs is cleared first, so calling this again refills the list instead of adding
        // duplicate designs.
        designs.clear();
        designs.addAll(loader.designsFor(product));
        for (Object design : designs) {
            for (CalendarItem page : ((CalendarTemplate) design).pages) {
                // A layout is downloaded only when no file by that name is already in
                // CALENDAR_LAYOUT_PATH, so files fetched earlier are reused. The download result
                // is not checked here.
                if (!new File(PathConstants.CALENDAR_LAYOUT_PATH + page.fileName).isFile()) {
                    FileDownloader.download(PathConstants.CALENDAR_LAYOUT_PATH, page.fileName,
                            "https://cdn.example/download/" + loader.folder + "/layout/" + page.fileName);
                }
            }
        }
    }

    /** 디자인 이름들을 글과 목록 창으로 보인다; 고르면 pick 이 그 번호를 받는다 */
    public static void showDesigns(Activity activity, ArrayList designs, DialogInterface.OnClickListener pick) {
        // names[i] matches designs.get(i), so the index the dialog passes to pick can be used
        // directly as an index into designs.
        String[] names = new String[designs.size()];
        StringBuilder info = new StringBuilder(activity.getTitle());
        for (int i = 0; i < names.length; i++) {
            names[i] = ((CalendarTemplate) designs.get(i)).name;
            info.append('\n').append(names[i]);
        }
        // With no designs, the text says so and no dialog is shown, so pick is never called.
        if (names.length == 0) {
            info.append("\n디자인이 없습니다.");
        }
        ((TextView) activity.findViewById(R.id.plain_info)).setText(info);
        if (names.length > 0) {
            new AlertDialog.Builder(activity).setTitle("달력 디자인 선택").setItems(names, pick).create().show();
        }
    }

    /** 고른 디자인(template)으로 상품 product 의 달력을 만든다: 디자인의 면과 이름, 시작 연월, 크기 코드 */
    public static CalendarBook newCalendar(int product, CalendarTemplate template) {
        CalendarBook calendar = new CalendarBook();
        // The product number fills all three type fields and also productCode as text. For product
        // 21, productCode is "21".
        calendar.type = calendar.productType = calendar.calendarType = product;
        calendar.productCode = String.valueOf(product);
        calendar.designCode = template.designCode;
        // The theme code and the size code both come from the sheet code of the product.
        calendar.themeCode = calendar.sizeCode = BookUtils.getSheetCode(product);
        calendar.name = calendar.bookName = template.name;
        calendar.startYear = template.startYear;
        calendar.startMonth = template.startMonth;
        // The template's pages are added before applyDesign runs, so applyDesign sees them.
        calendar.design.pageDesigns.addAll(template.pages);
        calendar.applyDesign();
        return calendar;
    }

    /** 달력의 면들(레이아웃을 읽은)을 만들고, 사진 고를 장수를 모든 사진 칸의 수로 둔다 */
    public static Vector<CalendarPage> loadPages(Context context, CalendarBook calendar) {
        // photoCount is reset to 0 before the loop, so repeated calls do not add up. For example,
        // 13 pages with one slot each give 13.
        Vector<CalendarPage> pages = calendar.getPages(context, true);
        calendar.photoCount = 0;
        for (CalendarPage page : pages) {
            calendar.photoCount += page.slots.size();
        }
        return pages;
    }

    /** 읽은 디자인을 보인다 (ActivityHolder 12 가 끝나면) */
    public final void showDesigns() {
        // which is the index of the tapped row, and it is valid in designs because showDesigns
        // built the names in the same order.
        showDesigns(this, designs, (dialog, which) -> openDesign((CalendarTemplate) designs.get(which)));
    }

    /** 고른 디자인으로 달력을 만들어 사진 고르기로 간다 */
    public final void openDesign(CalendarTemplate template) {
        CalendarBook calendar = newCalendar(product, template);
        // The pages go through a static field that is set before the next screen starts. Only the
        // calendar itself travels in the intent.
        CalendarSelectImageActivity.calendarPages = loadPages(this, calendar);
        Intent intent = new Intent(this, CalendarSelectImageActivity.class);
        intent.putExtra("Calendar", calendar);
        startActivity(intent);
    }
}
