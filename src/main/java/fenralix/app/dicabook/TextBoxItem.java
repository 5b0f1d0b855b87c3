/*
 * Serializable state of one text box. The element, page and align fields are transient, so after
 * deserialization they are null and the LEFT default is not restored. getType returns styleName,
 * which DicaBookPage.setTextBoxes compares to find the date box.
 */
package fenralix.app.dicabook;

import android.graphics.Paint;

import org.w3c.dom.Element;

import java.io.Serializable;

/**
 * 디카북 면의 글상자 하나(레이아웃의 textbox 요소): 자리와 크기, 글꼴 열쇠와 크기, 색, 맞춤, 글.
 */
public class TextBoxItem implements Serializable {

    public transient Element element;
    public transient DicaBookPage page;
    public String styleName = "";

    /** 글상자의 종류 (레이아웃의 이름; book_textbox_seneca 는 날짜 상자) */
    public final String getType() {
        return styleName;
    }
    public String text = "";
    public String fontKey = "";
    /**
     * Defaults to 11, but DicaBookPage overwrites it from the size attribute, with 0 when that
     * attribute is missing.
     */
    public int fontSize = 11;
    public int red;
    public int green;
    public int blue;
    public transient Paint.Align align = Paint.Align.LEFT;
    public float x;
    public float y;
    public float width;
    public float height;
}
