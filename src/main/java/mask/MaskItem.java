/*
 * One photo slot rectangle in layout base units, with all four values starting at 0.
 */
package mask;

import java.io.Serializable;

/**
 * MaskItem - 마스크 레이아웃의 사진틀 하나, 레이아웃 기준 크기 단위
 */
public class MaskItem implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
}
