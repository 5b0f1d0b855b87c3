package aluminum;

import app.instagram.PageLayout;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A photo frame of an aluminum frame layout ("imageFrame" element) on its page: place and size.
 */
public final class FrameCell {
    public final PageLayout layout;
    public float x;
    public float y;
    public float width;
    public float height;

    public FrameCell(PageLayout layout, Node node) {
        this.layout = layout;
        NamedNodeMap attributes = node.getAttributes();
        x = number(attributes, "x");
        y = number(attributes, "y");
        width = number(attributes, "width");
        height = number(attributes, "height");
    }

    static float number(NamedNodeMap attributes, String name) {
        Node attribute = attributes.getNamedItem(name);
        return attribute == null || attribute.getTextContent().equals("") ? 0f : Float.parseFloat(attribute.getTextContent());
    }
}
