/*
 * A plain serializable pair of floats; the no-argument constructor leaves both at zero.
 */
package app.instagram;

import java.io.Serializable;

/**
 * 배치 파일의 면 크기 하나 (배치 좌표 단위).
 */
public class PageSize implements Serializable {

    public float width;
    public float height;

    public PageSize() {
    }

    public PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
