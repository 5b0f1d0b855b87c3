/*
 * Carries one layout dialog by final reference so it can be handed to other code.
 */
package fenralix.app.newcalendar.newcalendar_s8;

/**
 * 캘린더(s9) 레이아웃 고르기 창(CalendarDesignDialog)을 들고 있는 것 (미리 내려받기 작업에 넘긴다).
 */
public class CalendarDialogHolder {

    public final CalendarDesignDialog dialog;

    public CalendarDialogHolder(CalendarDesignDialog dialog) {
        this.dialog = dialog;
    }
}
