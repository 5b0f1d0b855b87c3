package fenralix.app.canvas;

import java.io.Serializable;

/**
 * CanvasPage - 캔버스 액자 한 면의 사진 자리: 문서 단위 자리와 크기
 */
public class CanvasPage implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
}
