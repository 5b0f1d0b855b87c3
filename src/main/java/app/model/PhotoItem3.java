package app.model;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;

/**
 * 포토북 한 칸에 들어가는 사진 한 장: 원본 경로, 자르기/틀 값, 회전, 자동편집 영역.
 */
public class PhotoItem3 implements Serializable {

    public long id = -1;
    public String path = "";
    public String photoPath = "";
    public String fileName = "";
    public String thumbName = "";
    public String pathKey = "";
    public String title = "";
    public String date = "";
    public long size;

    public int width;
    public int height;
    public int imageWidth;
    public int imageHeight;
    public int orientation;
    public int rotation;
    public int shape;
    public int frameStyle;

    public float left;
    public float top;
    public float right;
    public float bottom;

    public float cropLeft;
    public float cropTop;
    public float cropRight;
    public float cropBottom;
    public float cropOffsetX;
    public float cropOffsetY;
    public float cropScaleX;
    public float cropScaleY;

    public float frameLeft;
    public float frameTop;
    public float frameRight;
    public float frameBottom;

    public float imageLeft;
    public float imageTop;
    public float imageRight;
    public float imageBottom;

    public final float[] matrixValues = new float[9];

    public boolean adjusted;
    public boolean pendingRefresh;
    public boolean changed;
    public boolean edited;
    public boolean locked;
    public boolean autoEdited;
    public boolean isOneTouch;
    public boolean oneTouch;

    /** 자동편집(얼굴/요소) 영역. crop 과 autoEditRect 는 같은 객체를 가리킨다. */
    public AutoEditRect autoEditRect = new AutoEditRect();
    public AutoEditRect crop = autoEditRect;

    /** 불러온 사진 비트맵(직렬화하지 않는다) */
    public transient Bitmap bitmap;

    /** 원본 사진 파일이 아직 있는지 */
    public final boolean isFileAvailable() {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public final boolean isAvailable() {
        return isFileAvailable();
    }

    /** 파일 확장자(점 없이, 소문자) */
    public final String getExtension() {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    /** 사진이 지정되어 있는지 */
    public final boolean hasImage() {
        return path != null && path.length() > 0;
    }

    /** 편집(자르기/틀/회전) 값을 처음 상태로 되돌린다 */
    public final void reset() {
        adjusted = false;
        edited = false;
        changed = false;
        cropLeft = cropTop = cropRight = cropBottom = 0;
        cropOffsetX = cropOffsetY = cropScaleX = cropScaleY = 0;
        frameLeft = frameTop = frameRight = frameBottom = 0;
        imageLeft = imageTop = imageRight = imageBottom = 0;
        for (int i = 0; i < matrixValues.length; i++) {
            matrixValues[i] = 0;
        }
    }

    /** 불러온 비트맵을 놓아 준다 */
    public final void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
