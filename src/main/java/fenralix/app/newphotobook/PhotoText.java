/*
 * Holds one text box of a photobook page as public fields that other code reads and writes
 * directly. copy() duplicates every field, so geometry, style, text and group number carry over to
 * the new box.
 */
package fenralix.app.newphotobook;

import android.graphics.Paint;

import java.io.Serializable;

/**
 * 새 포토북 면의 글상자 하나(레이아웃 파일의 textFrame): 위치, 크기, 회전, 글꼴과 색, 글.
 * name, styleName, type 은 모두 글상자 종류 이름(예: book_textbox_seneca 제목,
 * book_textbox_writer 만든이)으로 같은 값이다.
 */
public class PhotoText implements Serializable, Cloneable {

    public String name = "";
    public String styleName = "";
    public String type = "";

    public String text = "";
    public String fontName = "nanumgothic";
    public int fontSize = 11;
    public int red;
    public int green;
    public int blue;
    public int alpha = 255;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public Paint.Align align = Paint.Align.LEFT;

    public float x;
    public float y;
    public float width;
    public float height;
    public float angle;
    /** 글상자 폭 단계(1 넓게, 2 보통, 3 좁게) */
    public int widthLevel = 1;
    /** 함께 움직이는 글상자 묶음 번호 */
    public int groupId;

    /**
     * super.clone() makes a shallow copy. Every field is a primitive, an enum or an immutable
     * String, so the copy can be edited without affecting the original. The class implements
     * Cloneable, so the catch is never reached.
     */
    public final PhotoText copy() {
        try {
            return (PhotoText) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
