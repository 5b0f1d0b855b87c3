/*
 * Holds one sticker order as serializable fields and rebuilds its pages from layout files in
 * folder, one StickerPage2 per entry of templateCodes. The page getters rebuild when the first
 * page has no layout document. loadPages replaces the pages outright, while getPages keeps each
 * page's images by position.
 */
package fenralix.app.sticker;

import android.content.Context;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * StickerBook - 스티커(자석, 스마트톡, 틴케이스 포함) 주문 하나: 상품 종류(productType, 12 이름,
 * 13 자석 ...), 디자인 폴더와 레이아웃 코드들, 쪽(StickerPage2)들, 사진 수, 쪽마다 고른 사진.
 * 장바구니에서 읽을 때는 열 이름이 필드 이름이다. kind 와 bookType 은 productType 과 같은 값이다.
 */
public class StickerBook implements Serializable {
    public long id;
    public String code = "";
    public String productCode = "";
    public int productType;
    public int kind;
    public int bookType;
    public int stickerType;
    public int photoCount;
    public int count = 1;
    public int sheetCount = 1;
    /** 디자인 자료 폴더 (레이아웃, 배경, 그림) */
    public String folder = "";
    public String backgroundName = "";
    /** 편집한 쪽의 레이아웃 XML (StickerPage2.toPageData) */
    public String pageData = "";
    /** 디자인 정보(DesignInfo)들 */
    public ArrayList designs = new ArrayList();
    /** 쪽마다의 레이아웃 파일 이름(확장자 없이) */
    public ArrayList<String> templateCodes = new ArrayList<>();
    /** 디자인 코드들 (레이아웃 코드와 같은 목록) */
    public ArrayList<String> designCodes = templateCodes;
    /** 주문 코드 글 (장바구니 목록에 보이는 상품 코드) */
    public String extraData = "";
    public Vector<StickerPage2> pages = new Vector<>();
    /** 쪽 위에 놓은 꾸밈 그림들 */
    public ArrayList stickers = new ArrayList();
    /** 쪽마다 고른 사진 목록 */
    public ArrayList pageImages = new ArrayList();
    /** 들어간 사진(BookImage)들, photos 와 같은 목록 */
    public Vector images = new Vector();
    /**
     * The same aliasing as designCodes applies: images and photos are one Vector.
     */
    public Vector photos = images;

    public StickerBook() {
    }

    /** 디자인 폴더의 레이아웃들에서 쪽들을 새로 읽는다 */
    public Vector<StickerPage2> createPages(Context context) {
        Vector<StickerPage2> list = new Vector<>();
        // For example, folder "d" with codes "a" and "b" loads d/a.xml and then d/b.xml, in list
        // order. The context is not used.
        for (String template : templateCodes) {
            list.add(StickerPage2.load(new File(folder, template + ".xml")));
        }
        return list;
    }

    /** 쪽들; 아직 레이아웃에서 읽지 않았으면 (장바구니에서 읽은 쪽에는 레이아웃 문서가 없다) 레이아웃에서 읽는다 */
    public Vector<StickerPage2> loadPages(Context context) {
        // Only the first page's document is checked, and a rebuild drops all current pages
        // together with their images.
        if (pages == null || pages.isEmpty() || pages.get(0).document == null) {
            pages = createPages(context);
        }
        return pages;
    }

    /** 상품 종류에 맞게 읽은 쪽들 (자석은 편집한 레이아웃을 다시 읽는다) */
    public Vector<StickerPage2> getPagesForType(Context context) {
        return loadPages(context);
    }

    /** 쪽들; 장바구니에서 읽은 쪽에는 레이아웃 문서가 없어 레이아웃에서 다시 읽고, 넣은 사진은 그대로 둔다 */
    public Vector<StickerPage2> getPages() {
        if (pages == null) {
            pages = new Vector<>();
        } else if (!pages.isEmpty() && pages.get(0).document == null) {
            Vector<StickerPage2> saved = pages;
            pages = createPages(null);
            // Images are copied by position, up to the shorter list. With 3 saved pages and 2
            // templates, the third page's images are dropped.
            for (int i = 0; i < pages.size() && i < saved.size(); i++) {
                pages.get(i).images.clear();
                pages.get(i).images.addAll(saved.get(i).images);
            }
        }
        return pages;
    }

    public Vector<StickerPage2> pages() {
        return getPages();
    }
}
