/*
 * Base rectangle with float x, y, width and height in the layout file's units. read fills it from
 * element attributes, and a missing attribute becomes 0. fitPhotos pairs photos with places by
 * index and asks each PhotoFile to fit itself to its place's width and height.
 */
package aluminum;

import java.io.Serializable;
import java.util.List;

import org.w3c.dom.Node;

import fenralix.app.photoprint.id.PhotoFile;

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
        // Read through AluminumInfo.number, so a missing attribute gives 0 and a non-numeric one
        // throws NumberFormatException.
        rect.x = AluminumInfo.number(node, "x");
        rect.y = AluminumInfo.number(node, "y");
        rect.width = AluminumInfo.number(node, "width");
        rect.height = AluminumInfo.number(node, "height");
        return rect;
    }

    /**
     * Fits each photo (a PhotoFile, null for an empty place) to its place of the list: the middle of the photo, in the
     * place's proportions, is what the frame shows (its crop).
     */
    public static void fitPhotos(List<?> photos, List<?> places) {
        // Stops at the shorter list: with 5 photos and 3 places, only the first 3 photos are
        // fitted, and extra places stay empty.
        for (int i = 0; i < photos.size() && i < places.size(); i++) {
            // A null entry marks an empty place and is skipped; the places list must hold PageRect
            // objects for the cast below.
            if (photos.get(i) != null) {
                PageRect place = (PageRect) places.get(i);
                ((PhotoFile) photos.get(i)).fitTo(place.width, place.height);
            }
        }
    }
}
