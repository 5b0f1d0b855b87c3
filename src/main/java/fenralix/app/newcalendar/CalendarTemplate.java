/*
 * Holds one design template as plain fields and lists; the lists are final and start empty,
 * startYear is 0 and startMonth 1 until filled, and sheetValue is kept apart from the per-sheet
 * entries.
 */
package fenralix.app.newcalendar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 달력 디자인 템플릿 하나 (달력 자료 template 요소): 분류 키, 디자인 코드와 이름, 쓸 수 있는 판형 코드들,
 * 판 이름(sheetNames)마다의 값(sheet 요소)과 지금 판형에 고른 값, 시작 연월과 면들(page 요소, CalendarItem).
 */
public class CalendarTemplate implements Serializable {

    public String categoryKey = "";
    public String designCode = "";
    public String name = "";
    public final ArrayList<String> sheetTypes = new ArrayList<String>();
    public final ArrayList<CalendarSheet> sheetEntries = new ArrayList<CalendarSheet>();
    public String sheetValue = "";
    public int startYear;
    public int startMonth = 1;
    public final ArrayList<CalendarItem> pages = new ArrayList<CalendarItem>();
}
