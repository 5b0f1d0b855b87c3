/*
 * Three string fields that start empty, never null, until filled.
 */
package fenralix.app.newcalendar;

import java.io.Serializable;

/**
 * 달력 테마 하나: 코드, 이름, 테마 파일.
 */
public class CalendarTheme implements Serializable {

    public String code = "";
    public String name = "";
    public String fileName = "";
}
