/*
 * A serializable record of one book, passed between screens as an Intent extra and saved to the
 * cart. photos holds one entry per face in face order, and getPages pairs each face with its
 * photo.
 */
package fenralix.app.kidsgom;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 키즈곰 책 하나 (장바구니에 저장되는 기록, CartStore "KIDSBOOK" 에서 읽는다): 책 번호, 종류(kidsType 1 하드, 2 소프트),
 * 쪽 수, 표지 종류와 옵션, 크기/용지 번호, 제목 글, 상품 코드, 넣은 사진들(PhotoItem3, 면 순서).
 */
public class KidsBook implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public long bookNo;
    public int kidsType;
    public int pageCount;
    public int coverOption;
    public int coverType;
    public int sizeIndex;
    public int paperIndex;
    public String titleText = "";
    public String itemCode = "";
    /**
     * Entry i is the photo for face i, with 0 the cover; an entry is null for a face left empty.
     */
    public ArrayList photos = new ArrayList();

    /** 면들: 표지(0) 다음에 쪽마다 한 면, 면마다 같은 차례의 사진을 넣는다 */
    public final Vector<KidsBookPage> getPages(Context context) {
        Vector<KidsBookPage> pages = new Vector<KidsBookPage>();
        // pageCount pages plus the cover make pageCount + 1 faces: with pageCount 20 and 3 photos,
        // faces 0 to 2 get photos and faces 3 to 20 get null.
        for (int i = 0; i <= pageCount; i++) {
            pages.add(new KidsBookPage(i, i < photos.size() ? photos.get(i) : null));
        }
        return pages;
    }
}
