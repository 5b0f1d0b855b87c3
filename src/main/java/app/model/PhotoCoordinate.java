package app.model;

import java.io.Serializable;

/**
 * PhotoCoordinate - 포토팩 쪽 위 사진 자리 하나의 왼쪽 위 좌표 (쪽 단위)
 */
public class PhotoCoordinate implements Serializable {
    public float x;
    public float y;
}
