/*
 * Text box element. The node constructor reads bounds, the element's text content and the font,
 * size, color, align and style attributes, falling back to defaults. applyLayout writes edited
 * values back into the same node.
 */
package fenralix.app.sticker;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * StickerText - 스티커 위의 글상자: 글, 글꼴, 크기, 색(red/green/blue), 정렬, 양식 이름
 */
public class StickerText extends StickerFrame {
    public String text = "";
    public String fontId = "";
    public int fontSize = 12;
    public int red;
    public int green;
    public int blue;
    public String align = "center";
    public String styleName = "";

    public StickerText() {
        super(3);
    }

    public StickerText(Node node) {
        super(3);
        readBounds(node);
        text = node.getTextContent();
        fontId = text(node, "font");
        String size = text(node, "size");
        // A missing size gives 12, "10.8" truncates to 10, and a non-numeric value throws.
        fontSize = size.length() == 0 ? 12 : (int) Float.parseFloat(size);
        // After '#' is removed the color must be exactly six hex digits, e.g. "#FF8000" gives red
        // 255, green 128, blue 0; any other length leaves all three at 0.
        String color = text(node, "color").replace("#", "");
        if (color.length() == 6) {
            int c = Integer.parseInt(color, 16);
            red = (c >> 16) & 0xff;
            green = (c >> 8) & 0xff;
            blue = c & 0xff;
        }
        String a = text(node, "align");
        // An empty align attribute keeps the default "center".
        if (a.length() > 0) {
            align = a;
        }
        styleName = text(node, "style");
    }

    /** 글과 꼴, 색, 자리, 크기, 정렬, 각(도)을 요소 노드에 다시 적는다 */
    public void applyLayout(Context context, String value, String fontPath, String r, String g, String b,
            float x, float y, float width, float height, String align, float angle) {
        // Only the text field changes on this object; position, size, color and angle go to the
        // node alone.
        this.text = value;
        if (!(element instanceof Element)) {
            return;
        }
        Element e = (Element) element;
        e.setTextContent(value);
        e.setAttribute("font-path", fontPath);
        // r, g and b are decimal strings, each written as two lowercase hex digits, e.g. "255",
        // "128", "0" give "#ff8000"; a non-number throws.
        e.setAttribute("color", String.format("#%02x%02x%02x", Integer.parseInt(r), Integer.parseInt(g), Integer.parseInt(b)));
        e.setAttribute("x", String.valueOf(x));
        e.setAttribute("y", String.valueOf(y));
        e.setAttribute("width", String.valueOf(width));
        e.setAttribute("height", String.valueOf(height));
        e.setAttribute("align", align);
        // Written in degrees, the same unit readBounds reads back.
        e.setAttribute("angle", String.valueOf(angle));
    }
}
