/*
 * Holds one decoration's file name, category and placement as public fields, and derives the
 * image's local path from the file name.
 */
package app.model;

import app.content.PathConstants;

import java.io.Serializable;

/**
 * A decoration drawn on the product's page: its image file, place, size and rotation (degree), and
 * its category ("deco_low" under the photos, others over them).
 */
public final class TumblerDecoration implements Serializable {
    public String fileName = "";
    public String category = "";
    public float left;
    public float top;
    public float width;
    public float height;
    public float degree;

    /** Local file of the decoration image. */
    public final String getImagePath() {
        // Plain concatenation: fileName "a.png" gives ROOT_DIR + "tumbler/deco/a.png".
        return PathConstants.ROOT_DIR + "tumbler/deco/" + fileName;
    }
}
