/*
 * Describes one photo placed in a photobook slot: the source file, edit values, flip and rotation,
 * and a bitmap held only in memory. An edit records both the frame it was made in
 * (frameLeft..frameBottom) and where the photo sat in it (imageLeft..imageBottom). imageIn
 * rescales that pair onto any target frame, and placeIn turns the result into a drawing matrix, or
 * uses a centre-fill when nothing was adjusted. reset clears adjusted together with those values,
 * so placeIn falls back to centre-fill after a reset. The bitmap is transient, so after
 * deserialization it is null and has to be loaded again.
 */
package app.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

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

    /**
     * Holds the nine values of a 3x3 matrix in the row order that Android's Matrix getValues and
     * setValues use; the array is final, so reset zeroes it in place instead of replacing it.
     */
    public final float[] matrixValues = new float[9];

    public boolean adjusted;
    /** 좌우 뒤집기(면의 뒤집기 단추) */
    public boolean flipped;
    public boolean pendingRefresh;
    public boolean changed;
    public boolean edited;
    public boolean locked;
    public boolean autoEdited;
    public boolean isOneTouch;
    public boolean oneTouch;

    /** 자동편집(얼굴/요소) 영역. crop 과 autoEditRect 는 같은 객체를 가리킨다. */
    public AutoEditRect autoEditRect = new AutoEditRect();
    /**
     * Assigning a new object to either field later breaks the sharing, and the other field keeps
     * the old object.
     */
    public AutoEditRect crop = autoEditRect;

    /**
     * 편집이 제 틀(frameLeft..frameBottom) 안에 놓은 사진 자리(imageLeft..imageBottom)를 틀 frame(어느 좌표든)에 옮긴 것:
     * 틀 가운데를 맞추고, 크기가 다른 틀이면 그 틀을 덮도록 같은 배율로 키운다.
     */
    public final RectF imageIn(RectF frame) {
        // The larger of the two ratios makes the scaled edit frame cover the target; the edit
        // frame needs nonzero width and height, or the ratio is infinite. Example: edit frame
        // 0,0,100,200 and target 10,10,210,410 give scale max(2, 2) = 2.
        float scale = Math.max(frame.width() / (frameRight - frameLeft), frame.height() / (frameBottom - frameTop));
        // The offsets move the scaled edit-frame centre onto the target centre. With the example,
        // dx = 110 - 50*2 = 10 and dy = 210 - 100*2 = 10, so an imageTop of -50 lands at 10 +
        // (-100) = -90.
        float dx = frame.centerX() - (frameLeft + frameRight) / 2 * scale;
        float dy = frame.centerY() - (frameTop + frameBottom) / 2 * scale;
        return new RectF(dx + imageLeft * scale, dy + imageTop * scale, dx + imageRight * scale, dy + imageBottom * scale);
    }

    /**
     * 그림(imageWidth x imageHeight, 회전한 대로)을 틀 frame 에 그리는 행렬: 편집했으면 편집이 놓은 자리(imageIn), 아니면
     * 틀에 꽉 차게 가운데; 뒤집은 사진은 제자리에서 좌우로 뒤집는다.
     */
    public final Matrix placeIn(RectF frame, int imageWidth, int imageHeight) {
        Matrix matrix = new Matrix();
        if (adjusted) {
            // FILL maps the whole bitmap exactly onto the imageIn rectangle, scaling width and
            // height separately.
            matrix.setRectToRect(new RectF(0, 0, imageWidth, imageHeight), imageIn(frame), Matrix.ScaleToFit.FILL);
        } else {
            // Centre-crop: the larger ratio fills the frame and the overflow is cut off evenly.
            // Example: a 600x600 image in a 300x200 frame gets scale max(0.5, 0.333) = 0.5, is
            // drawn 300x300 and sticks out 50 above and 50 below.
            float scale = Math.max(frame.width() / imageWidth, frame.height() / imageHeight);
            matrix.setScale(scale, scale);
            matrix.postTranslate(frame.centerX() - imageWidth * scale / 2.0f, frame.centerY() - imageHeight * scale / 2.0f);
        }
        if (flipped) {
            // preScale applies the mirror first, around the bitmap's own centre in bitmap
            // coordinates, so the flipped picture still covers the rectangle the placement
            // computed.
            matrix.preScale(-1, 1, imageWidth / 2.0f, imageHeight / 2.0f);
        }
        return matrix;
    }

    /** 불러온 사진 비트맵(직렬화하지 않는다) */
    public transient Bitmap bitmap;

    /** 원본 사진 파일이 아직 있는지 */
    public final boolean isFileAvailable() {
        // Checks the disk on every call; a null or empty path gives false without touching the
        // file system.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public final boolean isAvailable() {
        return isFileAvailable();
    }

    /** 파일 확장자(점 없이, 소문자) */
    public final String getExtension() {
        // Only the text after the last dot counts, so "a/b.JPG" gives "jpg" and a path with no dot
        // gives "".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    /** 사진이 지정되어 있는지 */
    public final boolean hasImage() {
        return path != null && path.length() > 0;
    }

    /** 편집(자르기/틀/회전) 값을 처음 상태로 되돌린다 */
    public final void reset() {
        // Leaves path, rotation, flipped and autoEditRect untouched; only the edit geometry and
        // its flags go back to zero.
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
        // Skips recycling a bitmap that is already recycled, and clears the field either way, so a
        // second release does nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
