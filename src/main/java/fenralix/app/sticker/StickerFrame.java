/*
 * Base class of the sticker elements, holding bounds and angle read from a layout node plus static
 * helpers that read attributes. Subclasses call readBounds from their node constructors.
 * readBounds also keeps the node in element so later edits can write back into the document.
 * element is transient, so a deserialized frame has none, and the subclasses' write-back methods
 * then skip the node.
 */
package fenralix.app.sticker;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * StickerFrame - 스티커 한 장 위의 요소 하나. type 1 은 사진틀(StickerImageFrame), 2 는 그림
 * (StickerIcon), 3 은 글(StickerText)이다. element 는 레이아웃 문서 안의 그 요소 노드다.
 */
public class StickerFrame implements Serializable {
    public int type;
    public float x;
    public float y;
    public float width;
    public float height;
    /** 돌린 각(라디안) */
    public float angleRad;
    public transient Node element;

    public StickerFrame(int type) {
        this.type = type;
    }

    /** 요소 노드의 숫자 속성, 없으면 0 */
    static float number(Node node, String name) {
        // Nodes without attributes, such as text nodes, return null from getAttributes; that and a
        // missing or empty attribute both give 0.
        Node attr = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
        if (attr == null || attr.getNodeValue().length() == 0) {
            return 0f;
        }
        // A non-numeric value throws NumberFormatException; "12.5" gives 12.5f.
        return Float.parseFloat(attr.getNodeValue());
    }

    /** 요소 노드의 글자 속성, 없으면 "" */
    static String text(Node node, String name) {
        Node attr = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
        return attr == null ? "" : attr.getNodeValue();
    }

    /** 요소 노드에서 자리, 크기, 각(도 단위 angle)을 읽는다 */
    void readBounds(Node node) {
        element = node;
        x = number(node, "x");
        y = number(node, "y");
        width = number(node, "width");
        height = number(node, "height");
        // The attribute is in degrees, so angle 90 becomes about 1.5708 radians.
        angleRad = (float) Math.toRadians(number(node, "angle"));
    }
}
