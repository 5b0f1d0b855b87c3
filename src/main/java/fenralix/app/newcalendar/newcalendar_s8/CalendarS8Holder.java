/*
 * Keeps one edit screen by a final reference so a closing dialog can reach it.
 */
package fenralix.app.newcalendar.newcalendar_s8;

/**
 * CalendarS8Holder - S8 달력 편집 화면 하나를 들고 있는다 (표지/크기 고르기 창이 닫힐 때 쓴다).
 */
public final class CalendarS8Holder {
    public final CalendarS8EditActivity activity;

    public CalendarS8Holder(CalendarS8EditActivity activity) {
        this.activity = activity;
    }
}
