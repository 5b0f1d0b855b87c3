/*
 * Parses one photo frame element's position and size, and keeps a link to the design it belongs
 * to. Its number helper is shared with BigPrintIcon.
 */
package bigprint;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A photo frame of a big print layout ("imageFrame" element): its place and size on the page.
 */
public final class ImageFrame {
    public final BigPrintInfo info;
    public float x;
    public float y;
    public float width;
    public float height;

    public ImageFrame(BigPrintInfo info, Node node) {
        this.info = info;
        NamedNodeMap attributes = node.getAttributes();
        x = number(attributes, "x");
        y = number(attributes, "y");
        width = number(attributes, "width");
        height = number(attributes, "height");
    }

    /**
     * A missing or empty attribute reads as 0. Any other text must parse as a float, so "12.5"
     * gives 12.5, and text that is not a number makes parseFloat throw.
     */
    static float number(NamedNodeMap attributes, String name) {
        Node attribute = attributes.getNamedItem(name);
        return attribute == null || attribute.getTextContent().equals("") ? 0f : Float.parseFloat(attribute.getTextContent());
    }
}
