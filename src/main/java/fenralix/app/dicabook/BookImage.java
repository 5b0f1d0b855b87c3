/*
 * Describes one photo placed in a product slot and offers path checks and a copy. Callers set the
 * fields directly. uri and thumbnail are transient, so they are lost when the object is
 * serialized.
 */
package fenralix.app.dicabook;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;

import app.model.AutoEditRect;

/**
 * 디카북/출력 상품의 칸에 들어간 사진 한 장: 원본 경로와 id, 칸 안의 자리(left..bottom), 회전, 틀
 * 색, 늘이기, 자동편집 영역.
 */
public class BookImage implements Serializable, Cloneable {

    public long id;
    public long photoId;
    public int index = -1;
    public String path = "";
    public String fileName = "";
    /** 보이는 이름과 파일 정보 글 (투명 포토카드가 적는다) */
    public String name = "";
    public String info = "";
    public String hashKey = "";
    public String type = "";
    public transient Uri uri;
    public transient Bitmap thumbnail;

    /** 원본 사진 크기(화소) */
    public int width;
    public int height;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int rotation;
    public int angle = -1;
    public int frameColor = -1;
    public boolean stretch;
    public boolean selected;
    public boolean isOneTouch;
    public AutoEditRect autoEditRect = new AutoEditRect();

    /** 파일 확장자(점 없이, 소문자) */
    public final String getExtension() {
        // Takes the text after the last dot, so "a/b.JPG" gives "jpg", and a null path or one
        // without a dot gives an empty string.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    /** 사진이 지정되어 있는지 */
    public final boolean hasImage() {
        return path != null && path.length() > 0;
    }

    /** 원본 파일이 아직 있는지 */
    public final boolean isAvailable() {
        return hasImage() && new File(path).exists();
    }

    /** 같은 값을 가진 사진 한 장 (카드 면을 복사할 때 쓴다) */
    @Override
    public BookImage clone() {
        try {
            // super.clone copies fields shallowly, so the clone shares the same AutoEditRect
            // instance as the original.
            return (BookImage) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** 원터치(자동 채우기)로 넣은 사진인가 */
    public boolean oneTouch;
}
