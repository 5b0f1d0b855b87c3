/*
 * One calendar design category, with its key and the theme codes that belong to it; themeCodes is
 * filled in place.
 */
package fenralix.app.newcalendar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 달력 디자인 분류 하나: 분류 키와 그 분류를 쓰는 테마 코드들 (달력 자료 category 요소).
 */
public class CalendarCategory implements Serializable {

    public String key = "";
    public final ArrayList<String> themeCodes = new ArrayList<String>();
}
