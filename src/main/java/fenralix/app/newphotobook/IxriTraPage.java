/*
 * A page of the new photobook, built from a layout XML file that is parsed with the DOM parser.
 * load clears the parsed lists, finds the page element and its size, and sorts its child elements
 * into photo frames, text boxes, the background name and decoration, sticker and mask items.
 * Photos already on the page are matched to frames by index, and their upload file names are
 * written into the in-memory DOM. Kept texts replace the layout's texts, and new textFrame
 * elements are appended when there are more kept texts than text frames. Any exception during the
 * parse or read leaves valid false. copy shares the DOM element, frames, decorations and photo
 * objects, but duplicates the texts and template.
 */
package fenralix.app.newphotobook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.PathConstants;
import app.model.PhotoItem3;

/**
 * 새 포토북의 면 하나. 레이아웃 파일(PathConstants.LAYOUT_DIR 의 layoutName)을 load 로 읽어
 * page 요소(element)와 그 안의 사진 칸(imageFrame → frames), 글상자(textFrame → texts), 그림
 * (image: res:background 배경, res:icon 장식, res:sticker 스티커, res:mask 마스크)을 갖는다.
 * 좌표는 레이아웃의 면 단위이고 폭은 펼침면 전체다.
 */
public class IxriTraPage implements Serializable {

    /** 레이아웃이 없을 때 쓰는 펼침면 크기(면 단위) */
    public static final float FALLBACK_WIDTH = 2400.0f;
    public static final float FALLBACK_HEIGHT = 1200.0f;

    /**
     * Names are never null: the constructor and setters turn null into "".
     */
    public String layoutName = "";
    public String backgroundName = "";
    public String configCode = "";
    public String layoutCode = "";
    /** 1 커버, 2 프롤로그, 3 에필로그, 0 속지. type 은 load 때 pageType 으로 채워진다. */
    public int pageType;
    public int type;
    public int pageIndex;
    /**
     * The constructor sets valid only from whether the layout file exists; load then sets it from
     * whether the parse succeeded.
     */
    public boolean valid;

    /**
     * element is transient, so it is null after deserialization until load runs again, and setSize
     * then only updates the fields.
     */
    public transient Element element;
    public float width;
    public float height;

    public ArrayList<PageFrame> frames = new ArrayList<PageFrame>();
    public ArrayList<PhotoText> texts = new ArrayList<PhotoText>();
    public ArrayList<DecoItem> decoItems = new ArrayList<DecoItem>();
    /** 면에 얹은 꾸밈 (decoItems 와 같은 목록) */
    public ArrayList<DecoItem> items = decoItems;
    public ArrayList<DecoItem> stickerItems = new ArrayList<DecoItem>();
    public ArrayList<DecoItem> maskItems = new ArrayList<DecoItem>();
    public ArrayList<PhotoItem3> photos = new ArrayList<PhotoItem3>();
    /** 고른 사진 칸, 없으면 -1 */
    public Integer selectedIndex = -1;
    /** 새 글상자를 만들 때 본으로 쓰는 글 모양 */
    public PhotoText itemTemplate = new PhotoText();
    /** 책에 저장된 이 면의 글상자들(없으면 null): load 가 레이아웃의 글상자 차례로 주고, 넘는 것은 글상자로 더한다 */
    public ArrayList<PhotoText> keptTexts;

    public IxriTraPage(String layoutName, String backgroundName, int pageType) {
        this.layoutName = layoutName == null ? "" : layoutName;
        this.backgroundName = backgroundName == null ? "" : backgroundName;
        this.pageType = this.type = pageType;
        // This checks only that the file exists, not that it parses.
        this.valid = this.layoutName.length() > 0 && new File(PathConstants.LAYOUT_DIR + this.layoutName).exists();
    }

    /** 레이아웃 파일을 읽는다(읽지 못하면 valid 가 false). 이미 읽었으면 다시 읽는다. */
    public final void load(Context context) {
        // Clearing first lets a second load replace the lists rather than add to them. photos,
        // keptTexts and backgroundName are not reset.
        frames.clear();
        texts.clear();
        decoItems.clear();
        stickerItems.clear();
        maskItems.clear();
        type = pageType;
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(PathConstants.LAYOUT_DIR + layoutName));
            Element root = document.getDocumentElement();
            // The root is used if it is a page, otherwise its first descendant page. If there is
            // none, item(0) returns null, the next line throws, and the catch sets valid false.
            element = root.getNodeName().equals("page") ? root : (Element) root.getElementsByTagName("page").item(0);
            width = number(element, "width", FALLBACK_WIDTH);
            height = number(element, "height", FALLBACK_HEIGHT);
            NodeList nodes = element.getChildNodes();
            ArrayList<Element> textNodes = new ArrayList<Element>();
            for (int i = 0; i < nodes.getLength(); i++) {
                // Text, comment and other non-element nodes between the tags are skipped.
                if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element node = (Element) nodes.item(i);
                String tag = node.getNodeName();
                if (tag.equals("imageFrame")) {
                    PageFrame frame = new PageFrame();
                    frame.x = number(node, "x", 0);
                    frame.y = number(node, "y", 0);
                    frame.width = number(node, "width", 0);
                    frame.height = number(node, "height", 0);
                    frame.angle = number(node, "angle", 0);
                    // frames.size() before the add is this frame's index, so frame 2 gets
                    // photos[2] when there is one.
                    PhotoItem3 photo = frames.size() < photos.size() ? photos.get(frames.size()) : null;
                    if (photo != null && photo.fileName.length() > 0) { // the photo the upload puts under this name
                        // Only the parsed document in memory changes; the layout file on disk is
                        // never written. A fileName of "IMG_1" with extension jpg becomes
                        // "IMG_1.jpg".
                        node.setAttribute("filename", photo.fileName + "." + photo.getExtension());
                    }
                    frames.add(frame);
                } else if (tag.equals("textFrame")) {
                    texts.add(readText(node));
                    textNodes.add(node);
                } else if (tag.equals("image")) {
                    String src = node.getAttribute("src");
                    String file = node.getAttribute("filename");
                    if (src.equals("res:background")) {
                        // The layout's background is used only when none is set yet. It is never
                        // added as a decoration item.
                        if (backgroundName.length() == 0) {
                            backgroundName = file;
                        }
                        continue;
                    }
                    DecoItem item = new DecoItem();
                    item.fileName = file;
                    item.x = number(node, "x", 0);
                    item.y = number(node, "y", 0);
                    item.width = number(node, "width", 0);
                    item.height = number(node, "height", 0);
                    item.angle = number(node, "angle", 0);
                    if (src.equals("res:sticker")) {
                        stickerItems.add(item);
                    } else if (src.equals("res:mask")) {
                        maskItems.add(item);
                    } else {
                        decoItems.add(item);
                    }
                }
            }
            // Kept texts go into the layout's text frames in order. Any beyond the last frame go
            // into newly appended textFrame elements, so the DOM always holds them all.
            if (keptTexts != null) { // the page's texts as the book kept them: into its text frames, and frames after them
                texts.clear();
                for (int i = 0; i < keptTexts.size(); i++) {
                    Element node = i < textNodes.size() ? textNodes.get(i)
                            : (Element) element.appendChild(element.getOwnerDocument().createElement("textFrame"));
                    writeText(node, keptTexts.get(i));
                    // Copies are stored, so later edits on the page don't change keptTexts.
                    texts.add(keptTexts.get(i).copy());
                }
            }
            valid = true;
        } catch (Exception e) {
            // If the parse, an element lookup or a color fails, all of load ends here; lists
            // cleared or partly filled before the error stay as they are.
            valid = false;
        }
    }

    private static PhotoText readText(Element node) {
        PhotoText text = new PhotoText();
        text.name = text.styleName = text.type = node.getAttribute("name");
        text.x = number(node, "x", 0);
        text.y = number(node, "y", 0);
        text.width = number(node, "width", 0);
        text.height = number(node, "height", 0);
        text.angle = number(node, "angle", 0);
        if (node.hasAttribute("font")) {
            text.fontName = node.getAttribute("font");
        }
        // When "size" is missing or not a number, the PhotoText default is kept.
        text.fontSize = (int) number(node, "size", text.fontSize);
        if (node.hasAttribute("color")) {
            // Color.parseColor throws on an unknown color; the exception reaches load's catch and
            // marks the page invalid.
            int color = Color.parseColor(node.getAttribute("color"));
            text.red = Color.red(color);
            text.green = Color.green(color);
            text.blue = Color.blue(color);
        }
        String align = node.getAttribute("align");
        // A missing or unknown align value gives LEFT.
        text.align = align.equals("center") ? Paint.Align.CENTER
                : align.equals("right") ? Paint.Align.RIGHT : Paint.Align.LEFT;
        // Only the exact value "true" turns a style on; "TRUE" or "1" leave it off.
        text.bold = "true".equals(node.getAttribute("bold"));
        text.italic = "true".equals(node.getAttribute("italic"));
        text.underline = "true".equals(node.getAttribute("underline"));
        // Surrounding whitespace in the element's text is dropped.
        text.text = node.getTextContent().trim();
        return text;
    }

    /** readText 의 거꾸로: 글상자의 위치, 크기, 회전, 글꼴과 색, 정렬과 글을 textFrame 에 적는다 */
    private static void writeText(Element node, PhotoText text) {
        node.setAttribute("x", String.valueOf(text.x));
        node.setAttribute("y", String.valueOf(text.y));
        node.setAttribute("width", String.valueOf(text.width));
        node.setAttribute("height", String.valueOf(text.height));
        node.setAttribute("angle", String.valueOf(text.angle));
        node.setAttribute("font", text.fontName);
        node.setAttribute("size", String.valueOf(text.fontSize));
        // Each channel is written as two lowercase hex digits, the #rrggbb form readText parses
        // back.
        node.setAttribute("color", String.format("#%02x%02x%02x", text.red, text.green, text.blue));
        node.setAttribute("align", text.align == Paint.Align.CENTER ? "center" : text.align == Paint.Align.RIGHT ? "right" : "left");
        node.setAttribute("bold", String.valueOf(text.bold));
        node.setAttribute("italic", String.valueOf(text.italic));
        node.setAttribute("underline", String.valueOf(text.underline));
        node.setTextContent(text.text);
    }

    private static float number(Element node, String name, float fallback) {
        String value = node.getAttribute(name);
        // DOM getAttribute returns "" for a missing attribute, so empty means missing here.
        if (value == null || value.length() == 0) {
            return fallback;
        }
        try {
            // Values that are not numbers fall back instead of failing the whole load.
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public final float getFallbackWidth() {
        return FALLBACK_WIDTH;
    }

    public final float getFallbackHeight() {
        return FALLBACK_HEIGHT;
    }

    /** 펼침면 폭(읽기 전이면 기본 크기) */
    public final float getWidth() {
        // A width of 0 or less, as before any load, gives the 2400-unit fallback, so scale
        // calculations never divide by zero.
        return width > 0 ? width : getFallbackWidth();
    }

    public final float getHeight() {
        return height > 0 ? height : getFallbackHeight();
    }

    public final float pageWidth() {
        return getWidth();
    }

    public final float pageHeight() {
        return getHeight();
    }

    /** 배경 그림 파일 이름(BACKGROUND_DIR 안) */
    public final String getBackgroundFile() {
        return backgroundName;
    }

    public final void setBackground(String name) {
        backgroundName = name == null ? "" : name;
    }

    /** 면 크기를 정한다(레이아웃의 page 요소에도 적는다) */
    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        // Without a parsed element, as before load or after deserialization, only the fields
        // change.
        if (element != null) {
            element.setAttribute("width", String.valueOf(width));
            element.setAttribute("height", String.valueOf(height));
        }
    }

    /** 레이아웃 파일과 장식 파일을 바꾸고 레이아웃을 다시 읽는다 */
    public final void setLayout(String layout, String deco) {
        layoutName = layout == null ? "" : layout;
        // load never uses its context, so passing null is harmless.
        load(null);
        // The decoration is placed at 0,0 and covers the whole spread at its current size.
        if (deco != null && deco.length() > 0) {
            DecoItem item = new DecoItem();
            item.fileName = deco;
            item.width = getWidth();
            item.height = getHeight();
            decoItems.add(item);
        }
    }

    /** 디자인(레이아웃 파일)과 그 선택 사항(장식 파일)을 바꾼다 */
    public final void setDesign(String design, String option) {
        setLayout(design, option);
    }

    /** 같은 레이아웃과 배경, 글과 칸을 새로 복사한 면(사진 객체는 함께 쓴다) */
    public final IxriTraPage copy() {
        // The constructor computes valid from the file; the original page's flag replaces it
        // below.
        IxriTraPage page = new IxriTraPage(layoutName, backgroundName, pageType);
        page.configCode = configCode;
        page.layoutCode = layoutCode;
        page.type = type;
        page.pageIndex = pageIndex;
        page.valid = valid;
        // The DOM element is shared, not cloned, so attribute changes through either page show in
        // both.
        page.element = element;
        page.width = width;
        page.height = height;
        // Frame, decoration and photo objects are shared between the two pages; only the texts and
        // the template are copied.
        page.frames.addAll(frames);
        for (PhotoText text : texts) {
            page.texts.add(text.copy());
        }
        page.decoItems.addAll(decoItems);
        page.stickerItems.addAll(stickerItems);
        page.maskItems.addAll(maskItems);
        page.photos.addAll(photos);
        page.selectedIndex = selectedIndex;
        page.itemTemplate = itemTemplate.copy();
        return page;
    }
}
