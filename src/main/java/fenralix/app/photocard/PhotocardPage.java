/*
 * Holds one side of a photo card: its file name, its card count and the photos placed on it, kept
 * Serializable so it travels inside PhotocardOrder.
 */
package fenralix.app.photocard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One side (front or back) of a photo card sheet: its design file, the photos on it and how many
 * cards the sheet makes.
 */
public final class PhotocardPage implements Serializable {
    public String fileName = "";
    public int cardCount = 1;
    public final ArrayList items = new ArrayList();

    /** True when a photo is placed on this side. */
    public final boolean hasPhoto() {
        // A padding side added for an odd photo count has no items, so it returns false.
        return !items.isEmpty();
    }
}
