/*
 * Plain holder of three file names, each empty by default; the fixed serialVersionUID keeps the
 * serialized form readable while the fields stay the same.
 */
package fenralix.app.newcalendar;

import java.io.Serializable;

/**
 * 장바구니에 저장된 달력(CalendarBook.pages)의 면 하나: 배경, 레이아웃, 달력 칸(grid) 파일 이름.
 * 올리기 전에 그 파일들이 있는지 본다 (grid 가 빈 이름이면 달력 칸이 없는 면이다).
 */
public class CalendarPage2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public String background = "";
    public String layout = "";
    public String grid = "";
}
