/*
 * Holds one text element of a saved page in public fields set from outside. Only align needs
 * custom handling: it is written by hand around the default serialization.
 */
package app.model;

import android.graphics.Paint;

import java.io.Serializable;

/**
 * 저장되는 포토북 페이지(PageBase)의 글 하나: 테마 글상자에서 옮겨 온 글꼴, 위치, 내용.
 */
public class TextItem implements Serializable {

    public String elementId = "";
    public String label = "";
    public String themeCode = "";
    public String content = "";
    public String fontName = "nanumgothic";
    public int fontColor;
    public int fontSize = 14;
    public int style;
    public int type;
    public transient Paint.Align align = Paint.Align.CENTER;

    public float left;
    public float top;
    public float right;
    public float bottom;

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.defaultWriteObject();
        // Appends align's ordinal after the default fields, RIGHT as 2 and null as -1; readObject
        // reads it in the same position and turns -1 into CENTER.
        out.writeInt(align == null ? -1 : align.ordinal());
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        int ordinal = in.readInt();
        align = ordinal < 0 ? Paint.Align.CENTER : Paint.Align.values()[ordinal];
    }
}
