/*
 * A calendar photo item whose uri field is transient, so it is dropped whenever the item is
 * serialized.
 */
package fenralix.app.newcalendar;

import android.net.Uri;

/**
 * 사진 선택에서 편집으로 넘기는 달력 칸의 사진 하나 (CalendarItem2 에 보일 주소 uri 를 더한다:
 * 핸드폰 사진은 파일, 온라인 사진은 원래 주소).
 */
public class CalendarCell extends CalendarItem2 {
    public transient Uri uri;
}
