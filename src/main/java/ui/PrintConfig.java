/*
 * Serializable big-print layout: a width and height in layout units, plus a raw list of frames.
 */
package ui;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * PrintConfig - 대형출력 한 장의 배치: 크기(배치 단위)와 사진 틀(BaseActivity2)들
 */
public class PrintConfig implements Serializable {
    public float width;
    public float height;
    /**
     * A raw ArrayList; for serialization to succeed its elements must be Serializable too.
     */
    public ArrayList frames = new ArrayList();

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }
}
