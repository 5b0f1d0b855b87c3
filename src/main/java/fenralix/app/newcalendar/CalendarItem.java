/*
 * Serializable record of one design page. All of its string fields start as "" rather than null.
 */
package fenralix.app.newcalendar;

import java.io.Serializable;

/**
 * 달력 디자인의 한 면(표지나 달) 자료: 이름("cover", "01"~"12", "01A"/"01B", "epilog"), 레이아웃 파일(fileName,
 * xmlPath), 배경 그림, 달력 칸(grid) 그림 (없으면 ""), 미리보기 그림.
 */
public class CalendarItem implements Serializable {

    public String name = "";
    public String fileName = "";
    public String xmlPath = "";
    public String background = "";
    public String grid = "";
    public String previewImage = "";
}
