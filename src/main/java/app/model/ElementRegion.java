/*
 * A plain value for one detected region. The constructor takes the four values in x, y, width,
 * height order and does not check them.
 */
package app.model;

import java.io.Serializable;

/**
 * 사진 안에서 찾은 영역 하나(얼굴 등): 왼쪽 위 좌표와 크기.
 */
public class ElementRegion implements Serializable {

    public float x;
    public float y;
    public float width;
    public float height;

    public ElementRegion(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
