/*
 * Reuses the whole make-product flow of its parent and changes only two answers it supplies: the
 * back-kind number and the editor screen to open.
 */
package fenralix.app.newcalendar;

/**
 * 가로 달력 만들기: 달력 만들기(CalendarMakeProductActivity)와 같은 일을 하고 가로 편집 화면
 * (CalendarEditLandscapeActivity)을 연다.
 */
public class CalendarMakeProductLandscapeActivity extends CalendarMakeProductActivity {
    /** 화면을 연 길(0 새로 만들기, 1 장바구니에서 다시 열기); 뒤로 단추(ActionClickListener)가 읽는다 */
    public static int mode;

    @Override
    protected int backKind() {
        return 13;
    }

    @Override
    protected Class editor() {
        return CalendarEditLandscapeActivity.class;
    }
}
