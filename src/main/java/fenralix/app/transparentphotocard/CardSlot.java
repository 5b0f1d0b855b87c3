/*
 * A plain serializable rectangle for one photo slot. CardPage2.loadLayout fills it from a photo
 * element's x, y, width and height attributes, and any that are missing stay 0.
 */
package fenralix.app.transparentphotocard;

import java.io.Serializable;

/**
 * CardSlot - 투명 포토카드 한 장 위의 사진 칸, 카드 단위(가로 167)로 잰 위치와 크기
 */
public class CardSlot implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
}
