/*
 * Holds a bitmap and its size record; the record is made with the frame and never replaced, while
 * the bitmap is set separately.
 */
package frame;

import android.graphics.Bitmap;

/**
 * 얼굴 찾기(face.FaceDetector)에 넘기는 그림 한 장과 그 크기.
 */
public class Frame {

    public Bitmap bitmap;
    public final FrameMetadata metadata = new FrameMetadata();
}
