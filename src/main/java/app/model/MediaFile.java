/*
 * Describes one photo being edited. prepare must run after path is set, to load the pixel size and
 * reset the edit state. getExtension reads the file type from path.
 */
package app.model;

import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * MediaFile - 편집에 쓰는 사진 파일 한 장: 경로, 크기, 회전, 액자 칸 안의 자리(잘라낸 가장자리,
 * 안쪽 여백, 행렬 값).
 */
public class MediaFile implements Serializable {
    public String path = "";
    public String name = "";
    public int width;
    public int height;
    public int rotation;
    public boolean edited;

    public float cropLeft;
    public float cropTop;
    public float cropRight;
    public float cropBottom;
    public float insetLeft;
    public float insetTop;
    public float insetRight;
    public float insetBottom;
    /** 편집 화면 행렬의 아홉 값, 자리를 그대로 되살릴 때 쓴다 */
    public float[] matrixValues = new float[9];

    public MediaFile() {
    }

    /** 파일에서 그림 크기를 읽고 편집 값을 처음으로 돌린다 */
    public void prepare() {
        // inJustDecodeBounds reads only the image header, so no bitmap is allocated. When the file
        // cannot be decoded, the size comes back as -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = options.outWidth;
        height = options.outHeight;
        edited = false;
        // A fresh array replaces the old one, so anyone still holding the previous array keeps its
        // values.
        matrixValues = new float[9];
    }

    /** 파일 이름의 확장자 (점 없이, 없으면 빈 글) */
    public String getExtension() {
        // The text after the last dot, so "IMG_1.jpg" gives "jpg"; a null path or a path with no
        // dot gives "".
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }
}
