/*
 * Serializable decoration record: name and file name default to "", and position and size are
 * floats.
 */
package fenralix.app.newcalendar;

import java.io.Serializable;

/**
 * 달력 면의 장식 그림 하나(PathConstants.iconPath 의 파일): 이름과 자리, 크기.
 */
public class CalendarIcon implements Serializable {

    public String name = "";
    public String fileName = "";
    public float x;
    public float y;
    public float width;
    public float height;
}
