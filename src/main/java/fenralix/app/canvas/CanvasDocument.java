/*
 * Serializable layout of one canvas print, filled by the design screen from a layout file. It
 * holds the paper size name, the file name, the width and height read from that file (zero if the
 * file could not be read) and one CanvasPage per photo slot in pages.
 */
package fenralix.app.canvas;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * CanvasDocument - 캔버스 액자 문서: 파일 이름, 용지 크기 이름(A1~A4 또는 "26x36" 같은 인치), 문서 크기와 사진
 * 자리(CanvasPage)들
 */
public class CanvasDocument implements Serializable {
    public String paperSize = "";
    /** 문서(배치) 파일 이름 */
    public String fileName = "";
    public float width;
    public float height;
    public ArrayList pages = new ArrayList();

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }
}
