/*
 * Serializable holder for one name sticker order, with pages holding NameStickerPage objects.
 * countNames counts only the pages whose name is non-empty.
 */
package fenralix.app.namesticker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * NameSticker - 이름 스티커 주문 하나: 크기("39x13" 또는 "30x10"), 디자인 종류(0 기본, 1 그 밖), 배경
 * 그림, 장(NameStickerPage)들. 장바구니에서 읽을 때는 열 이름이 필드 이름이다.
 */
public class NameSticker implements Serializable {
    public long id;
    public long stickerNo;
    /**
     * "WxH" in millimetres; the editor splits it on "x" to size each drawing.
     */
    public String size = "39x13";
    public int designType;
    public String imagePath = "";
    public ArrayList pages = new ArrayList();

    public final String getSize() {
        return size;
    }

    /** 주문 크기 코드 (예: "39x13") */
    public final String getSizeCode() {
        return size;
    }

    /** 화면에 보일 크기 (예: "39x13mm") */
    public final String sizeLabel() {
        return size + "mm";
    }

    /** 이름이 들어간 장 수 */
    public final int countNames() {
        // Pages named "A", "" and "B" give 2.
        int count = 0;
        for (Object page : pages) {
            if (((NameStickerPage) page).name.length() > 0) {
                count++;
            }
        }
        return count;
    }
    /** 크기 종류 (0 소형, 그 밖은 중형) */
    public int sizeType;
}
