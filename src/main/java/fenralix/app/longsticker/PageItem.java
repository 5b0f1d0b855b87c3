/*
 * All fields default to zero, so a new slot sits at the page origin with no size until they are
 * set.
 */
package fenralix.app.longsticker;

import java.io.Serializable;

/**
 * PageItem - 긴 스티커 한 쪽의 사진 칸: 쪽 단위(mm) 자리와 크기, 모양(1 은 둥근 틀)
 */
public class PageItem implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
    public int shape;
}
