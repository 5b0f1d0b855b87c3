/*
 * A plain data holder; all four values default to 0.
 */
package app.model;

import java.io.Serializable;

/**
 * PhotoCoordinate - 포토팩 쪽 위 사진 자리 하나: 왼쪽 위 좌표와 크기 (쪽 단위)
 */
public class PhotoCoordinate implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
}
