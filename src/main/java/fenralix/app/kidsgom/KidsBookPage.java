/*
 * One face of a book as built by KidsBook.getPages, with its index and photo fixed at
 * construction.
 */
package fenralix.app.kidsgom;

import java.io.Serializable;

/**
 * 키즈곰 책의 면 하나: 면 번호(0 표지)와 그 면의 사진(PhotoItem3, 없으면 null).
 */
public class KidsBookPage implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int index;
    public final Object photo;

    public KidsBookPage(int index, Object photo) {
        this.index = index;
        this.photo = photo;
    }
}
