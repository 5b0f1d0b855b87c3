/*
 * Represents one book order as a serializable set of public fields plus page files, per-page
 * photos and a flat photo list. getPages makes one DicaBookPage per page file, gives it that
 * file's background and binds the page's saved photos to its slots in order. buildPages instead
 * spreads the flat list across all slots when no per-page photos exist.
 */
package fenralix.app.dicabook;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 디카북(디카북, 프로북, 심플북) 한 권: 상품과 판형, 표지/용지/가죽 옵션, 디자인, 면마다의 자료
 * 파일(pages)과 사진(pageImages), 글. getPages/buildPages 로 면(DicaBookPage)을 만든다.
 */
public class DicaBook implements Serializable {

    /**
     * Both ids take the same creation time in milliseconds, because bookId copies id's value at
     * construction.
     */
    public long id = System.currentTimeMillis();
    public long bookId = id;
    public int bookCode;
    public int bookType;
    public int productType;
    public String productCode = "";
    public String itemCode = "";
    public String title = "";
    public String titleText = "";
    public String themeName = "";
    public String filePath = "";
    public int fileIndex;

    public int sizeIndex;
    public float pageWidth;
    public float pageHeight;
    public float bleed;
    public int pageCount;
    public int pageTotal;
    public int slotCount;
    public int photoCount;
    public int maxPhotos;
    public int layoutMode;
    public int layoutFlag;
    public int layoutOption;
    public String layoutCode = "";
    public String typeFlag = "";
    public String referenceWidth = "";
    public String referenceHeight = "";

    public int coverFlag;
    public int coverType;
    public int softCover;
    public String coverCode = "";
    public String coverId = "";
    public String coverNo = "";
    public String coverOption = "";
    public String leatherType = "";
    public String boxSize = "";
    public int paperIndex;
    public String paperName = "";
    public String optionCode = "";
    public String colorCode = "";
    public String fontCode = "";
    public String contentCode = "";
    public String designCode = "";
    public String designNumber = "0";
    public String templateCode = "";
    public String pageNumber = "0";

    /** 디자인(면 배경 줄). template, bookTemplate 는 처음에 같은 디자인을 가리킨다. */
    public DesignInfo design = new DesignInfo();
    public DesignInfo template = design;
    public DesignInfo bookTemplate = design;

    /** 면 자료 파일들 */
    public final ArrayList<BookFile> pages = new ArrayList<BookFile>();
    /** 면마다 넣은 사진 */
    public final ArrayList<ArrayList<BookImage>> pageImages = new ArrayList<ArrayList<BookImage>>();
    /** 책에 넣은 모든 사진, 면 순서대로 */
    public final ArrayList<BookImage> images = new ArrayList<BookImage>();
    /**
     * photos is the same list object as images, so either name sees the same contents.
     */
    public final ArrayList<BookImage> photos = images;
    /** 고르기 화면의 면별 사진 묶음 (심플북 고르기 화면이 쓰는 이름, pageImages 와 같은 목록) */
    public final ArrayList bookSections = pageImages;

    /** 면 자료 파일마다 면을 만들고 면의 사진을 칸에 넣는다. load 면 레이아웃을 바로 읽는다. */
    public final Vector<DicaBookPage> getPages(boolean load) {
        Vector<DicaBookPage> result = new Vector<DicaBookPage>();
        for (int i = 0; i < pages.size(); i++) {
            // Only the first page gets a true flag from i == 0; the size index and the cover type
            // are passed as text.
            DicaBookPage page = new DicaBookPage(bookType, String.valueOf(sizeIndex), pageWidth, pageHeight,
                    String.valueOf(coverType), colorCode, i == 0, layoutOption);
            page.setBackground(pages.get(i).background, 0);
            if (i < pageImages.size()) {
                page.images.addAll(pageImages.get(i));
                // Binding stops at the shorter of slots and images, so extra photos stay unbound
                // in page.images and extra slots stay empty.
                for (int k = 0; k < page.slots.size() && k < page.images.size(); k++) {
                    page.slots.get(k).bindImage(page.images.get(k));
                }
            }
            result.add(page);
        }
        return result;
    }

    /** 면들을 만든다(사진은 책의 사진 목록 순서로 칸마다 나눈다) */
    public final Vector<DicaBookPage> buildPages(boolean load) {
        // Used only when there are no per-page photos but the flat list has some; otherwise the
        // per-page lists win.
        if (pageImages.isEmpty() && !images.isEmpty()) {
            Vector<DicaBookPage> result = getPages(load);
            int n = 0;
            for (DicaBookPage page : result) {
                for (DicaBookSlot slot : page.slots) {
                    // Photos fill slots in page order; with 5 photos and pages of 2, 2 and 3
                    // slots, the last page binds one photo and leaves two slots empty.
                    if (n < images.size()) {
                        page.images.add(images.get(n));
                        slot.bindImage(images.get(n++));
                    }
                }
            }
            return result;
        }
        return getPages(load);
    }
}
