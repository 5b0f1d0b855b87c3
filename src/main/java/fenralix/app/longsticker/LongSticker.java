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

    public final ArrayList getItems() {
        return photos;
    }
}
