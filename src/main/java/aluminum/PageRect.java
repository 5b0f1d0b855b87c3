package aluminum;

import java.io.Serializable;

import org.w3c.dom.Node;

/**
 * A place on a page of a layout file (the x, y, width and height of an imageFrame or image element): the photo slots
 * and pictures of the frame, big print, canvas and metal frame layouts are places of this kind.
 */
public class PageRect implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;

    /** Sets rect to the place and size the element gives, and returns it. */
    public static <T extends PageRect> T read(T rect, Node node) {
        rect.x = AluminumInfo.number(node, "x");
        rect.y = AluminumInfo.number(node, "y");
        rect.width = AluminumInfo.number(node, "width");
        rect.height = AluminumInfo.number(node, "height");
        return rect;
    }
}
