/*
 * Holds a calendar and the TextView that lists its events, one line per event. selectedIndex
 * starts at -1. refresh rebuilds the text each time from calendar.events.
 */
package fenralix.app.newcalendar;

import android.widget.TextView;

/**
 * CalendarHost - 달력의 일정 목록(calendar.events)을 보이는 자리: 고른 일정 번호(selectedIndex)와 목록을 다시
 * 그리는 일(refresh: view 에 일정 글을 한 줄씩 보인다).
 */
public class CalendarHost {
    public CalendarBook calendar = new CalendarBook();
    /**
     * -1 means no event is selected.
     */
    public int selectedIndex = -1;
    public TextView view;

    public CalendarHost(CalendarBook calendar, TextView view) {
        this.calendar = calendar;
        this.view = view;
    }

    /** 일정 목록을 다시 보인다 */
    public void refresh() {
        // Without a view, refresh does nothing.
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (CalendarEvent event : calendar.events) {
            // A newline goes before every entry except the first, so there is no leading or
            // trailing blank line.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(event.text);
        }
        view.setText(text);
    }
}
