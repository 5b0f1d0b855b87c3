/*
 * Width and height of the bitmap given to face detection, both zero until they are set.
 */
package frame;

/**
 * 얼굴 찾기에 넘기는 그림의 크기.
 */
public class FrameMetadata {

    public int width;
    public int height;
}
