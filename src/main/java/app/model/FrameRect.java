/*
 * A plain value for one photo area. The constructor takes x, y, width and height in that order,
 * and nothing checks for zero or negative sizes.
 */
package app.model;

import java.io.Serializable;

/**
 * One photo area of a print product page (frame element of the product's frame.xml), in the
 * page's own units.
 */
public final class FrameRect implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;

    public FrameRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
