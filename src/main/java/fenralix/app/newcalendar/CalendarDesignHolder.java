/*
 * Immutable wrapper that holds one CalendarHost reference, fixed when it is constructed.
 */
package fenralix.app.newcalendar;

/**
 * CalendarDesignHolder - 일정 지우기 확인 창이 닫힐 때 DismissDispatcher(14) 가 다시 손댈 일정 목록(host)을 들고 있는다.
 */
public final class CalendarDesignHolder {
    public final CalendarHost host;

    public CalendarDesignHolder(CalendarHost host) {
        this.host = host;
    }
}
