/*
 * Builds one editable spread from a layout file or a generated grid. The constructor derives the
 * layout name from sizeCode, pageType and index, tries the downloaded file and then the asset, and
 * lays out default slots only when that fails. Slot geometry lives in elementInfos, and items
 * holds each slot's photo at the same index, so every added slot also adds a null photo.
 * updateLayout and copy rely on that pairing.
 */
package app.model;

import android.content.Context;
import android.graphics.Paint;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.PathConstants;

/**
 * 포토북 편집기(IxriTraCurlActivity)의 한 펼침면: 배경, 사진 칸, 글상자, 장식 그림과 그 칸에
 * 들어간 사진들. 치수는 디자인 단위(1/100 인치)로 펼침면 전체 기준이다.
 *
 * 레이아웃은 layout/{판형코드}_{pageType}_{번호}.xml (내려받은 폴더, 없으면 앱 assets)에서 읽는다:
 * <page background=".."><photo id x y width height/><text id kind type x y width height font size
 * color align valign>글</text><icon file x y width height/></page>. 파일이 없으면 번호에 맞춘
 * 기본 격자 배치를 쓴다.
 *
 * 같은 것을 부르는 이름이 파일마다 달라, 목록은 같은 객체를 여러 이름으로 가리키고(items,
 * photos, photoItems / elementInfos, cellInfos / textItems, elements) 생성 때 정해지는 값은
 * 같은 값으로 채운다(pageType, pageSide, layoutType / style, source, type / bookType, variant /
 * isCustom, fromStorage, localOnly / drawMode, layoutMode).
 */
public class BookPage implements Serializable {

    /** 판형별 한 면의 크기(인치): 1 5x7, 2 6x8, 3 8x8, 4 6x6, 5 10x10, 6 6x6, 7 6x8, 8 12x12, 9 8x8 */
    private static final float[][] PAGE_INCHES = {
            {8, 8}, {5, 7}, {6, 8}, {8, 8}, {6, 6}, {10, 10}, {6, 6}, {6, 8}, {12, 12}, {8, 8}
    };

    public int pageType;
    public int pageSide;
    public int layoutType;
    public int index;
    public int bookType;
    public int variant;
    public int style = 1;
    public int source = 1;
    public int type = 1;
    public boolean isCustom;
    public boolean fromStorage;
    public boolean localOnly;
    public int drawMode = 1;
    public int layoutMode = 1;
    public boolean editable = true;

    public String background = "";
    public String backgroundPath = "";
    public String remoteUrl = "";
    public String pageKey = "";
    public String layout = "";
    public String themeCode = "";
    public String shadowSuffix = "";
    public int orientation;
    public int borderColorIndex = -1;

    public int selectedSlot = -1;
    public int originalIndex;
    public int shift;

    public final Vector<PhotoItem3> items = new Vector<PhotoItem3>();
    public final Vector<PhotoItem3> photos = items;
    public final Vector<PhotoItem3> photoItems = items;
    public final ArrayList<ElementInfo> elementInfos = new ArrayList<ElementInfo>();
    public final ArrayList<ElementInfo> cellInfos = elementInfos;
    public final ArrayList<TextItem2> textItems = new ArrayList<TextItem2>();
    public final ArrayList<TextItem2> elements = textItems;
    public final ArrayList<IconItem2> iconItems = new ArrayList<IconItem2>();

    private BookPage() {
    }

    /**
     * pageType 0 속지, 1 커버, 2 프롤로그, 3 에필로그. index 는 레이아웃 번호, background 는
     * 배경 파일 이름, style 1 은 앱에 든 자료, 2 는 내려받은 자료.
     */
    public BookPage(Context context, int pageType, int index, String background, int style, int bookType) {
        this.pageType = this.pageSide = this.layoutType = pageType;
        this.index = index;
        this.background = background == null ? "" : background;
        this.style = this.source = this.type = style;
        // Any style other than 1 sets all three flags, so a style of 0 or 3 flags the page the
        // same way as 2.
        this.isCustom = this.fromStorage = this.localOnly = style != 1;
        this.bookType = this.variant = bookType;
        // Both keys take the background file name. This is the given background or, when none is
        // given, the bg_ name built from size code and pageType.
        this.pageKey = getLocalName();
        this.backgroundPath = getLocalName();
        // Example: bookType 2, pageType 0 and index 3 give 68_0_3, which is read as
        // layout/68_0_3.xml.
        this.layout = sizeCode(bookType) + "_" + pageType + "_" + index;
        // If no file is found or reading it fails, the default grid is generated instead.
        if (!loadLayout(context)) {
            buildDefaultLayout();
        }
    }

    /**
     * Maps bookType to the size code used in layout and background names. 2 and 7, 4 and 6, and 10
     * and 11 share a code. 0, 3, 9 and any unlisted value fall to 88.
     */
    public static String sizeCode(int bookType) {
        switch (bookType) {
            case 1: return "57";
            case 2: case 7: return "68";
            case 4: case 6: return "66";
            case 5: return "1010";
            case 8: return "1212";
            case 10: case 11: return "811";
            default: return "88";
        }
    }

    private float[] inches() {
        // bookType indexes PAGE_INCHES directly. A negative value, or one past the table, uses row
        // 0, which is 8 by 8.
        return PAGE_INCHES[bookType >= 0 && bookType < PAGE_INCHES.length ? bookType : 0];
    }

    /** 펼침면 폭(디자인 단위) */
    public final float getPageWidth() {
        // Two faces side by side at 100 units per inch: bookType 1 (5x7) gives a width of 1000
        // here and a height of 700 below.
        return inches()[0] * 2 * 100;
    }

    /** 펼침면 높이(디자인 단위) */
    public final float getPageHeight() {
        return inches()[1] * 100;
    }

    public final float getWidth() {
        return getPageWidth();
    }

    public final float getHeight() {
        return getPageHeight();
    }

    /** background/ 폴더 안의 배경 파일 이름 */
    public final String getBackgroundName() {
        if (background.length() > 0) {
            return background;
        }
        // With no background set, bookType 2 and pageType 1 give bg_68_1.jpg.
        return "bg_" + sizeCode(bookType) + "_" + pageType + ".jpg";
    }

    /** 내려받아 둘 때의 파일 이름 */
    public final String getLocalName() {
        return getBackgroundName();
    }

    private boolean loadLayout(Context context) {
        String name = "layout/" + layout + ".xml";
        InputStream in = null;
        try {
            // A downloaded copy under ROOT_DIR wins over the bundled asset of the same name. With
            // no file and a null context there is nothing to read.
            File file = new File(PathConstants.ROOT_DIR + name);
            if (file.exists()) {
                in = new FileInputStream(file);
            } else if (context != null) {
                in = context.getAssets().open(name);
            }
            if (in == null) {
                return false;
            }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            // The root's background only fills an empty background, so a name passed to the
            // constructor is kept.
            if (root.hasAttribute("background") && background.length() == 0) {
                background = root.getAttribute("background");
            }
            NodeList nodes = root.getChildNodes();
            // Only direct children of the root are read. Text and comment nodes between them are
            // skipped, and unknown tags are ignored.
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element node = (Element) nodes.item(i);
                String tag = node.getNodeName();
                if (tag.equals("photo")) {
                    ElementInfo info = new ElementInfo();
                    info.elementId = node.getAttribute("id");
                    info.left = number(node, "x");
                    info.top = number(node, "y");
                    info.width = number(node, "width");
                    info.height = number(node, "height");
                    elementInfos.add(info);
                    // The null placeholder keeps items the same length as elementInfos, so slot i
                    // and its photo share index i.
                    items.add(null);
                } else if (tag.equals("text")) {
                    TextItem2 text = new TextItem2();
                    text.elementId = node.getAttribute("id");
                    // kind and type are parsed as floats and truncated, so 2.7 becomes 2.
                    text.kind = (int) number(node, "kind");
                    text.textType = (int) number(node, "type");
                    text.left = number(node, "x");
                    text.top = number(node, "y");
                    text.width = number(node, "width");
                    text.height = number(node, "height");
                    text.right = text.left + text.width;
                    text.bottom = text.top + text.height;
                    if (node.hasAttribute("font")) {
                        text.fontName = node.getAttribute("font");
                    }
                    if (node.hasAttribute("size")) {
                        text.fontSize = (int) number(node, "size");
                    }
                    if (node.hasAttribute("color")) {
                        // The colour is hex with an optional #: FF8800 gives red 255, green 136
                        // and blue 0. With eight digits, the top byte stays in fontColor but not
                        // in the three channels.
                        int color = (int) Long.parseLong(node.getAttribute("color").replace("#", ""), 16);
                        text.fontColor = color;
                        text.red = (color >> 16) & 0xff;
                        text.green = (color >> 8) & 0xff;
                        text.blue = color & 0xff;
                    }
                    String align = node.getAttribute("align");
                    // A missing align attribute reads as an empty string and, like any word other
                    // than left or right, centres the text.
                    text.align = align.equals("left") ? Paint.Align.LEFT
                            : align.equals("right") ? Paint.Align.RIGHT : Paint.Align.CENTER;
                    if (node.hasAttribute("valign")) {
                        text.verticalAlign = node.getAttribute("valign");
                    }
                    // getTextContent joins all the text inside the element, nested elements
                    // included.
                    text.text = node.getTextContent();
                    textItems.add(text);
                } else if (tag.equals("icon")) {
                    IconItem2 icon = new IconItem2();
                    icon.fileName = node.getAttribute("file");
                    icon.x = number(node, "x");
                    icon.y = number(node, "y");
                    icon.width = number(node, "width");
                    icon.height = number(node, "height");
                    iconItems.add(icon);
                }
            }
            return true;
        } catch (Exception e) {
            // A missing asset throws here, as do bad XML and bad numbers; all of them return
            // false.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static float number(Element node, String name) {
        String value = node.getAttribute(name);
        // A missing attribute reads as an empty string and becomes 0. Non-numeric text throws
        // NumberFormatException, which loadLayout catches.
        return value.length() == 0 ? 0 : Float.parseFloat(value);
    }

    /**
     * 레이아웃 파일이 없을 때: 커버는 앞면 한 칸과 제목, 프롤로그/에필로그는 한쪽 면 한 칸,
     * 속지는 번호에 따라 1~4칸을 양쪽 면에 나눈다.
     */
    private void buildDefaultLayout() {
        // Worked for bookType 0 (8x8): half is 800, height is 800 and margin is 51.
        float half = getPageWidth() / 2.0f;
        float height = getPageHeight();
        float margin = 51;
        if (pageType == 1) {
            // The cover slot sits on the right face only: x 902, y 102, 596 wide and 480 tall for
            // 8x8. The title is 60 tall at y 633, which is 51 below the slot.
            addSlot("p1", half + margin * 2, margin * 2, half - margin * 4, height * 0.6f);
            TextItem2 title = new TextItem2();
            title.elementId = "t1";
            title.textType = 5;
            title.left = half + margin * 2;
            title.top = height * 0.6f + margin * 3;
            title.width = half - margin * 4;
            title.height = 60;
            title.right = title.left + title.width;
            title.bottom = title.top + title.height;
            textItems.add(title);
        } else if (pageType == 2 || pageType == 3) {
            // A prologue fills the right face and an epilogue the left, each with one slot inset
            // by the margin: 698 by 698 for 8x8.
            float left = pageType == 2 ? half : 0;
            addSlot("p1", left + margin, margin, half - margin * 2, height - margin * 2);
        } else {
            // Inner pages cycle through 1 to 4 slots by index, with index 0 treated as 1: index 3
            // gives 3, and index 5 gives 1. The left face takes the larger half, so 3 slots split
            // 2 and 1.
            int count = ((Math.max(index, 1) - 1) % 4) + 1;
            int leftCount = (count + 1) / 2;
            int rightCount = count - leftCount;
            addColumn(0, leftCount, half, height, margin);
            addColumn(half, rightCount, half, height, margin);
        }
    }

    private void addColumn(float left, int count, float width, float height, float margin) {
        if (count <= 0) {
            return;
        }
        // Slots share the height left after count+1 margins. Two slots on 800 give (800 - 153) / 2
        // = 323.5 each, starting at y 51 and y 425.5.
        float slotHeight = (height - margin * (count + 1)) / count;
        for (int i = 0; i < count; i++) {
            // Ids number slots in the order added across both columns (p1, p2, ...), because each
            // id is taken from the slot count before the add.
            addSlot("p" + (elementInfos.size() + 1), left + margin, margin + i * (slotHeight + margin),
                    width - margin * 2, slotHeight);
        }
    }

    private void addSlot(String id, float left, float top, float width, float height) {
        ElementInfo info = new ElementInfo();
        info.elementId = id;
        info.left = left;
        info.top = top;
        info.width = width;
        info.height = height;
        elementInfos.add(info);
        items.add(null);
        // Each slot also gets a caption text with the same id and kind 10: a 40-unit band along
        // the slot's bottom edge, at font size 10.
        TextItem2 caption = new TextItem2();
        caption.elementId = id;
        caption.kind = 10;
        caption.left = left;
        caption.top = top + height - 40;
        caption.width = width;
        caption.height = 40;
        caption.right = left + width;
        caption.bottom = caption.top + caption.height;
        caption.fontSize = 10;
        textItems.add(caption);
    }

    /**
     * 사진을 바꾼 뒤 칸 배치를 다시 맞춘다: 사진 방향(가로/세로)에 따라 칸의 비율을 바꾸되
     * 칸의 중심과 넓이는 지킨다.
     */
    public final void updateLayout() {
        // Walks only the indices present in both lists. A slot with no photo, or with a photo
        // lacking a positive size, is left alone.
        for (int i = 0; i < elementInfos.size() && i < items.size(); i++) {
            PhotoItem3 photo = items.get(i);
            ElementInfo info = elementInfos.get(i);
            if (photo == null || photo.width <= 0 || photo.height <= 0) {
                continue;
            }
            // An orientation that is a multiple of 180 keeps the photo's own sides; any other
            // value, such as 90, swaps them. A square photo or slot counts as not wide.
            boolean photoWide = (photo.orientation % 180 == 0 ? photo.width > photo.height : photo.height > photo.width);
            boolean slotWide = info.width > info.height;
            // Swapping width and height about the centre keeps the area and the centre. For
            // example, a 300x200 slot at 100,100, centred on 250,200, becomes 200x300 at 150,50.
            if (photoWide != slotWide) {
                float centerX = info.left + info.width / 2.0f;
                float centerY = info.top + info.height / 2.0f;
                float w = info.height;
                float h = info.width;
                info.left = centerX - w / 2.0f;
                info.top = centerY - h / 2.0f;
                info.width = w;
                info.height = h;
                info.modified = true;
            }
        }
    }

    /** 글상자와 칸 정보를 새로 복사한 같은 면(사진 객체는 함께 쓴다) */
    public final BookPage copy() {
        // The private constructor skips layout loading. Its field initialisers give the copy its
        // own lists, with the alias names pointing at them.
        BookPage page = new BookPage();
        page.pageType = pageType;
        page.pageSide = pageSide;
        page.layoutType = layoutType;
        page.index = index;
        page.bookType = bookType;
        page.variant = variant;
        page.style = style;
        page.source = source;
        page.type = type;
        page.isCustom = isCustom;
        page.fromStorage = fromStorage;
        page.localOnly = localOnly;
        page.drawMode = drawMode;
        page.layoutMode = layoutMode;
        page.editable = editable;
        page.background = background;
        page.backgroundPath = backgroundPath;
        page.remoteUrl = remoteUrl;
        page.pageKey = pageKey;
        page.layout = layout;
        page.themeCode = themeCode;
        page.shadowSuffix = shadowSuffix;
        page.orientation = orientation;
        page.borderColorIndex = borderColorIndex;
        page.selectedSlot = selectedSlot;
        page.originalIndex = originalIndex;
        page.shift = shift;
        page.items.addAll(items);
        for (ElementInfo info : elementInfos) {
            page.elementInfos.add(info.copy());
        }
        for (TextItem2 text : textItems) {
            page.textItems.add(text.copy());
        }
        // Icon items are shared like the photos. Adding or removing entries in the copy's lists
        // does not touch the original's lists.
        page.iconItems.addAll(iconItems);
        return page;
    }
}
