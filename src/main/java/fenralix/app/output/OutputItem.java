/*
 * A Serializable order record for one output product, passed between screens as an Intent extra.
 * It holds the kind and codes, the chosen design, the local page xml paths in pages, and one photo
 * list per page in pagePhotos. getPages joins the two lists index by index into OutputPage
 * objects, or reuses the picker's static page list when it has the same page count.
 */
package fenralix.app.output;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import fenralix.app.dicabook.DesignInfo;

/**
 * One output product order (poster, slogan, postcard, design ID...): the product and its codes,
 * the chosen design, the design xml of each page (pages) and the photos chosen for each page
 * (pagePhotos), with the cart values shown and sent with the order.
 */
public final class OutputItem implements Serializable {
    public long id;
    public String itemCode;
    /** The output product kind (22 is design ID); productType and type carry the same kind. */
    public int outputType;
    public int productType;
    /** The product number the design choice was opened with ("Product"). */
    public int productId;
    public int type;
    public String productCode;
    public String sizeCode;
    public String optionCode;
    public String templateCode;
    public String designCode;
    public String url;
    /**
     * Every new item starts with a count of 1.
     */
    public int count = 1;
    public int itemCount;
    public int sheetCount;
    public int pageCount;
    public int photoCount;
    public int glossy;
    public int deliveryFlag;
    public boolean hasDefense;
    public boolean singleSide;
    public DesignInfo design;
    public DesignInfo designInfo;
    public Object bookData;
    /** Local path of each page's design xml. */
    public final ArrayList pages = new ArrayList<String>();
    /** The photos of each page, one list per page. */
    public final ArrayList pagePhotos = new ArrayList<ArrayList>();
    public final ArrayList photos = new ArrayList();
    /**
     * OutputMakeProductActivity appends every page's photos here, in page order.
     */
    public final ArrayList images = new ArrayList();

    /**
     * The pages as OutputPage, read from their design xml. With cached, the pages the picker
     * already read (OutputSelectDuplicationImageActivity.pageList) are used when they are there.
     */
    public final Vector<OutputPage> getPages(boolean cached) {
        // The cached Vector is used only when it has exactly one page per path; with 2 paths and a
        // cached list of 3, the pages are parsed again.
        if (cached && OutputSelectDuplicationImageActivity.pageList != null
                && OutputSelectDuplicationImageActivity.pageList.size() == pages.size()) {
            // Returns the shared static Vector itself, so changes to its pages are also seen by
            // the picker; slots are not refilled from pagePhotos on this path.
            return (Vector<OutputPage>) OutputSelectDuplicationImageActivity.pageList;
        }
        Vector<OutputPage> result = new Vector<>();
        for (int i = 0; i < pages.size(); i++) {
            OutputPage page = new OutputPage((String) pages.get(i));
            // the page's slots hold the photos chosen for them (pagePhotos), as the upload names them
            ArrayList photos = i < pagePhotos.size() ? (ArrayList) pagePhotos.get(i) : new ArrayList();
            // Fills slots up to the shorter of the slot count and photo count: 3 slots and 2
            // photos leave the third image null, and pages beyond pagePhotos keep every slot null.
            for (int j = 0; j < page.images.size() && j < photos.size(); j++) {
                page.images.set(j, (fenralix.app.dicabook.BookImage) photos.get(j));
            }
            result.add(page);
        }
        return result;
    }

    /** 책 번호 (장바구니 열; 미리보기 캐시 이름) */
    public long bookId;
}
