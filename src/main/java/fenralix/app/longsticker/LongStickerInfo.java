/*
 * Serializable data for one long-sticker order, so it can be passed in an intent or stored. Both
 * lists start empty and designCode starts as an empty string rather than null.
 */
package fenralix.app.longsticker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * LongStickerInfo - 긴 스티커 주문 하나: 디자인 코드, 쪽(LongStickerItem)들, 넣을 사진 수, 쪽마다 칸에
 * 넣은 사진(BookImage, 빈 칸은 null) 목록
 */
public class LongStickerInfo implements Serializable {
    public String designCode = "";
    public int imageCount;
    public ArrayList pages = new ArrayList();
    public ArrayList images = new ArrayList();
}
