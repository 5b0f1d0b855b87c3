/*
 * Serializable event record with an int type and text that starts out empty.
 */
package fenralix.app.newcalendar;

import java.io.Serializable;

/**
 * 달력에 적힌 일정 하나: 종류와 글. 종류 5 는 달력에 미리 든 일정이라 지우면 글만 비운다.
 */
public class CalendarEvent implements Serializable {

    public int type;
    public String text = "";
}
