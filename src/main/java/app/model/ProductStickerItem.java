/*
 * Holds one tumbler order, either as an empty object for a screen to fill or as one read from the
 * product's page layout xml. Parsing fills the page size and unit, puts one TumblerSlot per photo
 * element in mPhotos, and puts one TumblerDecoration per deco element in items with its file,
 * category, position, size and angle. slotsAs re-types those slots through Gson so that code
 * written for another product's slot type can use them. The field initializers, info included, run
 * before either constructor body.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 텀블러 주문 하나 (TUMBLER 기록): 상품과 올릴 사진 파일들.
 */
public class ProductStickerItem implements Serializable {
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    public ArrayList items = new ArrayList();
    /** 상품 면의 크기 정보(단위 unit)와 면의 너비, 높이, 사진 칸(slot) 목록과 칸 수 */
    public ProductItem sizeInfo;
    public float mWidth;
    public float mHeight;
    public ArrayList mPhotos = new ArrayList();
    public int mPhotoCount;
    /** 디자인 정보와 상품 가격 정보 */
    public fenralix.app.dicabook.DesignInfo designInfo;
    public ProductItem productInfo;
    /** 디자인 xml 주소, 용지, 옵션과 사진 수 (장바구니에 함께 적는다) */
    public String xml = "";
    public String paper = "";
    /**
     * The option starts as "0" rather than empty, unlike the other strings.
     */
    public String option = "0";
    public int photoCount;

    public ProductStickerItem() {
    }

    /**
     * Reads the product's page layout xml at path: the page size and unit, the photo slots
     * ("photo") and the decorations ("deco").
     *
     * <pre>
     * &lt;page width="200" height="90" unit="mm"&gt;
     *   &lt;photo left="0" top="0" width="100" height="90" degree="0" type=""/&gt;
     *   &lt;deco file="a.png" category="deco_low" left="0" top="0" width="10" height="10" degree="0"/&gt;
     * &lt;/page&gt;
     * </pre>
     */
    public ProductStickerItem(android.content.Context context, String path) throws Exception {
        java.io.InputStream stream = new java.io.FileInputStream(path);
        try {
            org.w3c.dom.Element page = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(stream).getDocumentElement();
            mWidth = number(page, "width");
            mHeight = number(page, "height");
            // The page's size unit is kept in a new ProductItem that holds nothing else.
            sizeInfo = new ProductItem();
            sizeInfo.unit = page.getAttribute("unit");
            org.w3c.dom.NodeList nodes = page.getElementsByTagName("photo");
            for (int i = 0; i < nodes.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) nodes.item(i);
                TumblerSlot slot = new TumblerSlot();
                slot.mLeft = number(e, "left");
                slot.mTop = number(e, "top");
                slot.mWidth = number(e, "width");
                slot.mHeight = number(e, "height");
                slot.mDegree = number(e, "degree");
                slot.mSphoto_type_cd = e.getAttribute("type");
                mPhotos.add(slot);
            }
            // Counted after the loop, so it equals the number of photo elements.
            mPhotoCount = mPhotos.size();
            nodes = page.getElementsByTagName("deco");
            for (int i = 0; i < nodes.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) nodes.item(i);
                // Every attribute missing from a deco element reads as "" or 0, so a bare element
                // still adds a decoration at the origin with zero size.
                TumblerDecoration deco = new TumblerDecoration();
                deco.fileName = e.getAttribute("file");
                deco.category = e.getAttribute("category");
                deco.left = number(e, "left");
                deco.top = number(e, "top");
                deco.width = number(e, "width");
                deco.height = number(e, "height");
                deco.degree = number(e, "degree");
                items.add(deco);
            }
        } finally {
            // The file is closed even when parsing or a number throws, so a failed read leaves no
            // open file.
            stream.close();
        }
    }

    private static float number(org.w3c.dom.Element e, String name) {
        String value = e.getAttribute(name);
        // A missing attribute gives 0; non-numeric text throws NumberFormatException out of the
        // constructor.
        return value.equals("") ? 0f : Float.parseFloat(value);
    }
    /** 크기 글과 주문 상세 글(_isDetail) */
    public BookInfo info = new BookInfo();

    /** The page's photo slots as slots of another product's type, which holds the same fields under the same names. */
    public <T> ArrayList<T> slotsAs(Class<T> type) {
        // One Gson instance serves the whole loop.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        ArrayList<T> slots = new ArrayList<>();
        for (Object slot : mPhotos) {
            // Each slot is turned into a JSON tree and back into type, so fields are matched by
            // name: fields the target lacks are dropped, and target fields with no match keep
            // their defaults. The results are new objects, so changing them leaves mPhotos as it
            // was.
            slots.add(gson.fromJson(gson.toJsonTree(slot), type));
        }
        return slots;
    }
}
