package fenralix.app.newcalendar;

import java.io.Serializable;

/**
 * 달력 디자인의 한 면(표지나 달) 자료: 이름("cover", "1"~"12" 등), 레이아웃 파일(fileName, xmlPath),
 * 미리보기 그림.
 */
public class CalendarItem implements Serializable {

    public String name = "";
    public String fileName = "";
    public String xmlPath = "";
    public String previewImage = "";
}
