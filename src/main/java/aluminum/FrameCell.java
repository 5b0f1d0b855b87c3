/*
 * Ties a photo slot's rectangle, read from an imageFrame element by PageRect.read, to the
 * PageLayout that owns the slot.
 */
package aluminum;

import app.instagram.PageLayout;

import org.w3c.dom.Node;

/**
 * A photo frame of an aluminum frame layout ("imageFrame" element) on its page: place and size.
 */
public final class FrameCell extends PageRect {
    public final PageLayout layout;

    public FrameCell(PageLayout layout, Node node) {
        this.layout = layout;
        read(this, node);
    }
}
