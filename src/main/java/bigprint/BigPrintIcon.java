/*
 * Reads one icon element's attributes into fields. The file name stays empty when its attribute is
 * missing. Place and size go through ImageFrame.number, so missing or empty values become 0.
 */
package bigprint;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An icon of a big print layout (an "image" element with src "res:icon"): its image file, place and
 * size.
 */
public final class BigPrintIcon {
    public String fileName = "";
    public float x;
    public float y;
    public float width;
    public float height;

    public BigPrintIcon(Node node) {
        NamedNodeMap attributes = node.getAttributes();
        Node file = attributes.getNamedItem("filename");
        if (file != null) {
            fileName = file.getTextContent();
        }
        x = ImageFrame.number(attributes, "x");
        y = ImageFrame.number(attributes, "y");
        width = ImageFrame.number(attributes, "width");
        height = ImageFrame.number(attributes, "height");
    }
}
