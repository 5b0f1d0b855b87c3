/*
 * Serializable long sticker order: codes, number, chosen photos, and the sticker sheets and placed
 * images kept for the cart.
 */
package fenralix.app.longsticker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * LongSticker - 장바구니의 긴 스티커 주문 하나(LONGSTICKER): 상품 코드, 디자인 코드, 스티커 번호, 넣은
 * 사진(PhotoFile)들. 열 이름이 필드 이름이다.
 */
public class LongSticker implements Serializable {
    public long id;
    public long stickerNo;
    public String itemCode = "";
    public String designCode = "";
    /** 넣은 사진들, getItems 와 같은 목록이다 */
    public ArrayList photos = new ArrayList();

    /**
     * Returns the photos list itself, so changes made through either name reach the same list.
     */
    public final ArrayList getItems() {
        return photos;
    }
    /** 주문 내용에 보내는 템플릿 코드 */
    public String templateCode = "";
    /** 주문서에 보이는 장 수 */
    public int length;

    /** 스티커 판들 (판마다 인화 장수 quantity; 장바구니 자료) */
    public java.util.Vector<LongStickerItem> items = new java.util.Vector<LongStickerItem>();

    /** 칸에 넣은 사진 (BookImage; 장바구니 자료) */
    public java.util.Vector<fenralix.app.dicabook.BookImage> images = new java.util.Vector<fenralix.app.dicabook.BookImage>();
}
