/*
 * Holds one detected face: a position point, read through getPosition, and its width and height,
 * all set once in the constructor.
 */
package face;

import android.graphics.PointF;

/**
 * 찾은 얼굴 하나: 그림 좌표의 왼쪽 위 위치와 폭, 높이.
 */
public class FaceResult {

    private final PointF position;
    public final float width;
    public final float height;

    public FaceResult(PointF position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public final PointF getPosition() {
        return position;
    }
}
