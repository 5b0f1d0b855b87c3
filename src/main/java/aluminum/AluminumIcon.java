package aluminum;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An icon of an aluminum frame layout (an "image" element with src "res:icon"): its image file,
 * place and size.
 */
public final class AluminumIcon {
    public String fileName = "";
    public float x;
    public float y;
    public float width;
    public float height;

    public AluminumIcon(Node node) {
        NamedNodeMap attributes = node.getAttributes();
        Node file = attributes.getNamedItem("filename");
        if (file != null) {
            fileName = file.getTextContent();
        }
        x = FrameCell.number(attributes, "x");
        y = FrameCell.number(attributes, "y");
        width = FrameCell.number(attributes, "width");
        height = FrameCell.number(attributes, "height");
    }
}
