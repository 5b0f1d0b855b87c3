/*
 * Serializable layout of one frame: page width and height in layout units, a raw list of photo
 * slots, and the product number and slot count.
 */
package fenralix.app.newphotoframe;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * FrameConfig - 포토액자 한 장의 배치: 크기(배치 단위)와 사진 자리(PageSpec)들
 */
public class FrameConfig implements Serializable {
    public float width;
    public float height;
    public ArrayList pageSpecs = new ArrayList();

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    /** 상품 번호와 넣을 사진 수 */
    public int productId;
    public int imageCount;
}
