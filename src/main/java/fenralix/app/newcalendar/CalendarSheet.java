/*
 * Pairs one sheet name with its value; both start empty rather than null.
 */
package fenralix.app.newcalendar;

import java.io.Serializable;

/**
 * 템플릿의 판 하나: 판 이름(PathConstants.sheetNames 의 "desk", "wall" ...)과 그 판의 값.
 */
public class CalendarSheet implements Serializable {

    public String sheetName = "";
    public String value = "";
}
