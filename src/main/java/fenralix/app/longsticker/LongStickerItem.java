/*
 * Serializable page description with a default size of 55 by 160 and a print quantity of 1. The
 * getters are final and return the public fields directly, so anyone who writes width or height
 * changes what the getters report.
 */
package fenralix.app.longsticker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * LongStickerItem - 긴 스티커 한 쪽: 크기(mm), 사진 칸(PageItem)들과 그림 층(CheckChangeListener)들
 */
public class LongStickerItem implements Serializable {
    public float width = 55f;
    public float height = 160f;
    public ArrayList slots = new ArrayList();
    public ArrayList layers = new ArrayList();

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    /** 이 판의 인화 장수 */
    public int quantity = 1;
}
