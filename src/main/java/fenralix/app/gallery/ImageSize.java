/*
 * Serializable holder for a photo cell's pixel sizes; every field starts at zero.
 */
package fenralix.app.gallery;

import java.io.Serializable;

/**
 * 사진 한 칸에 권장되는 최소 크기 (픽셀). 이보다 작은 사진은 화면이 저해상도로 표시한다.
 */
public class ImageSize implements Serializable {

    public int width;
    public int height;
    public int minWidth;
    public int minHeight;

    public ImageSize() {
    }
}
