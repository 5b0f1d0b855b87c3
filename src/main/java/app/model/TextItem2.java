/*
 * Holds one text box of a page in design coordinates as public fields. copy() duplicates a box,
 * and align is serialized by hand around the default fields.
 */
package app.model;

import android.graphics.Paint;

import java.io.Serializable;

/**
 * 포토북 페이지의 글상자 하나(디자인 좌표). kind 10 은 사진 칸의 캡션, textType 5~8 은
 * 제목/작가/날짜처럼 책 정보로 채워지는 글이다.
 */
public class TextItem2 implements Serializable, Cloneable {

    public String elementId = "";
    public String label = "";
    public String themeCode = "";
    public int kind;
    public int textType;
    public int style;

    public String text = "";
    public String fontName = "nanumgothic";
    public int fontSize = 14;
    public int fontColor;
    public int red;
    public int green;
    public int blue;
    public transient Paint.Align align = Paint.Align.CENTER;
    public String verticalAlign = "top";

    public float left;
    public float top;
    public float right;
    public float bottom;
    public float width;
    public float height;

    /** 같은 값을 가진 새 글상자 */
    public final TextItem2 copy() {
        try {
            // Object.clone copies field by field. Every field is a primitive, a String or an enum,
            // so changing the copy never changes this box.
            TextItem2 item = (TextItem2) super.clone();
            return item;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.defaultWriteObject();
        // As in TextItem, align travels as an ordinal after the default fields; -1 stands for null
        // and is read back as CENTER.
        out.writeInt(align == null ? -1 : align.ordinal());
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        int ordinal = in.readInt();
        align = ordinal < 0 ? Paint.Align.CENTER : Paint.Align.values()[ordinal];
    }
}
