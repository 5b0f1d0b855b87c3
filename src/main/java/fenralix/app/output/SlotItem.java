/*
 * Holds a slot's rectangle in page units, plus references to its OutputPage and its xml node.
 */
package fenralix.app.output;

import org.w3c.dom.Node;

import java.io.Serializable;

/**
 * One photo slot of an output page (an "image" element of the page's design xml): its place on the
 * page, the page it belongs to and its xml node.
 */
public final class SlotItem implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
    /**
     * transient: serialization keeps only x, y, width and height, and page and node are null after
     * deserializing.
     */
    public transient OutputPage page;
    public transient Node node;

    public SlotItem(OutputPage page, Node node, float x, float y, float width, float height) {
        this.page = page;
        this.node = node;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
