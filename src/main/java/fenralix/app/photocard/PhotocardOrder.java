/*
 * Holds the data of one photo card order. It is Serializable so it can pass between screens as an
 * extra. pages and images run in step, one entry per side, while photos holds only the placed
 * images.
 */
package fenralix.app.photocard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * A photo card order in the cart: its sides (front and back pages in pairs), the photos, the
 * finish (glossType) and paper, and how many cards.
 */
public final class PhotocardOrder implements Serializable {
    public long id;
    public String orderId = "";
    public int glossType;
    public int paperType;
    /**
     * The edit screen overwrites this with its count of sides.
     */
    public int cardCount = 1;
    public final ArrayList photos = new ArrayList();
    public final Vector<PhotocardPage> pages = new Vector<>();

    /** The sides in order: front, back, front, back... */
    public final Vector<PhotocardPage> getPages() {
        // Returns the live vector, so changes made by the caller change the order.
        return pages;
    }

    /** 카드에 넣은 사진 (BookImage, 빈 칸은 null; 장바구니 자료) */
    public Vector<fenralix.app.dicabook.BookImage> images = new Vector<fenralix.app.dicabook.BookImage>();
}
