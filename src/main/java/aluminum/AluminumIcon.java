/*
 * Builds an icon from an image element: the filename attribute (or "" when it is absent), plus x,
 * y, width and height read by PageRect.read.
 */
package aluminum;

import org.w3c.dom.Node;

/**
 * An icon of an aluminum frame layout (an "image" element with src "res:icon"): its image file,
 * place and size.
 */
public final class AluminumIcon extends PageRect {
    public String fileName = "";

    public AluminumIcon(Node node) {
        fileName = AluminumInfo.attribute(node, "filename");
        read(this, node);
    }
}
