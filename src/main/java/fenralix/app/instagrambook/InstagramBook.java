/*
 * Serializable, so a whole book can travel between screens as an Intent extra. pages holds
 * InstagramPage objects in face order. getPages derives preview faces from them on every call into
 * a fresh Vector and never changes pages itself.
 */
package fenralix.app.instagrambook;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 인스타그램 책 하나 (장바구니에 저장되는 기록, CartStore "INSTABOOK" 에서 읽는다): 책 번호, 종류(instaType 1 하드,
 * 2 소프트), 상품 코드, 표지 종류(coverType 1 하드, 2 소프트)와 표지 글, 제목, 크기 번호, 면 폭, 쪽 수,
 * 넣은 사진 면들(InstagramPage, 면 순서).
 */
public class InstagramBook implements Serializable {
    /**
     * Fixed, so books that were passed or stored keep deserializing after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public long id;
    public int instaType;
    public String itemCode = "";
    public String productCode = "";
    public int coverType;
    public String coverText = "";
    public String title = "";
    public int sizeIndex;
    public int width;
    public int pageCount;
    public ArrayList pages = new ArrayList();

    /**
     * 미리보기용 면들: 표지(pageType 1, 표지 배치 layoutType 1) 다음에 사진 면마다 속지(pageType 7). skipCover 면 표지를
     * 빼고, layout 이면 속지마다 사진 한 장 배치(layoutType 1)를 쓴다.
     */
    public final Vector<InstaBookPage> getPages(boolean skipCover, boolean layout) {
        // Example: three photos with skipCover false give four faces, the cover (1, 1, null)
        // followed by three (7, …) faces, so index 0 is the cover; with skipCover true index 0 is
        // the first photo.
        Vector<InstaBookPage> result = new Vector<InstaBookPage>();
        if (!skipCover) {
            result.add(new InstaBookPage(1, 1, null));
        }
        for (int i = 0; i < pages.size(); i++) {
            // layout false gives layoutType 0 on every inner face.
            result.add(new InstaBookPage(7, layout ? 1 : 0, (InstagramPage) pages.get(i)));
        }
        return result;
    }

    /** 용지 위치 (PathConstants.PAPER_CODES), 책 번호 (장바구니 열) */
    public int paperIndex;
    public long bookNo;

    /** 표지 테두리를 두르는지(1)와 그 테두리 종류 (장바구니 자료) */
    public int frameEnabled;
    public int frameType;
}
