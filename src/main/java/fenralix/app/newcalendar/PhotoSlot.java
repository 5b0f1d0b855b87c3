/*
 * Adds one photo reference to a slot frame; null means the slot is empty.
 */
package fenralix.app.newcalendar;

import java.io.Serializable;

/**
 * 달력 면의 사진 칸 하나: 면 좌표의 자리와 크기(SlotFrame), 넣은 사진.
 */
public class PhotoSlot extends selection.SlotFrame {

    public CalendarItem2 photo;
}
