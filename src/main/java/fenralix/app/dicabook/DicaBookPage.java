/*
 * Models one page of a book. setBackground is the main entry: it resets the slots, text boxes and
 * decorations, then rebuilds them from the layout XML named after the background, setting ready
 * only when parsing finishes. applyLayout wraps it with a color string, and setTextBoxes moves
 * earlier text into the rebuilt boxes. The lists are final and refilled in place, so anyone
 * holding them sees the new contents. The DOM references are transient and are not carried through
 * Java serialization.
 */
package fenralix.app.dicabook;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.PathConstants;

/**
 * 디카북의 면 하나. 배경을 정하면(setBackground) 그 배경의 레이아웃 파일(PathConstants.dicaBookLayoutPath 의
 * {배경 이름}.xml, 업로드가 찾는 곳)을 읽어 사진 칸(slot), 글상자(textbox), 장식(deco, front 면 사진
 * 위)을 갖는다. 면 크기는 pageWidth x pageHeight(펼침면, 면 단위)다.
 */
public class DicaBookPage implements Serializable {

    /**
     * Joined to the layout name as a plain string, so the path needs a trailing separator for the
     * file to land inside the folder.
     */
    public static final String LAYOUT_DIR = PathConstants.dicaBookLayoutPath;

    public int bookType;
    public String sizeName = "";
    public String sizeCode = "";
    public float pageWidth;
    public float pageHeight;
    /** 1 커버, 0 속지 */
    public int pageType;
    public String coverType = "";
    public String coverColor = "";
    public String coverStyle = "";
    public String coverImage = "";
    /**
     * True only after a layout file was found and parsed without an exception. A missing file or a
     * parse error leaves it false.
     */
    public boolean ready;
    public int layoutOption;
    public String background = "";
    public int backgroundColor;

    public transient Document document;
    public transient Node element;
    public final ArrayList<DicaBookSlot> slots = new ArrayList<DicaBookSlot>();
    public final ArrayList<TextBoxItem> textBoxes = new ArrayList<TextBoxItem>();
    public final ArrayList<DecoElement> frontDecos = new ArrayList<DecoElement>();
    public final ArrayList<DecoElement> backDecos = new ArrayList<DecoElement>();
    /**
     * Photos kept for this page. setBackground never clears this list, so photos survive a
     * background change and can be bound to the new slots.
     */
    public final ArrayList<BookImage> images = new ArrayList<BookImage>();

    public DicaBookPage(int bookType, String sizeName, float pageWidth, float pageHeight, String coverType,
                        String coverColor, boolean cover, int layoutOption) {
        this.bookType = bookType;
        this.sizeName = sizeName == null ? "" : sizeName;
        this.sizeCode = this.sizeName;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.coverType = coverType == null ? "" : coverType;
        this.coverColor = coverColor == null ? "" : coverColor;
        // cover true maps to pageType 1, false to 0.
        this.pageType = cover ? 1 : 0;
        this.layoutOption = layoutOption;
    }

    public final float getWidth() {
        return pageWidth;
    }

    public final float getHeight() {
        return pageHeight;
    }

    /** 펼침면의 긴 변 */
    public final float getSize() {
        // e.g. a 300 by 200 spread gives 300.
        return Math.max(pageWidth, pageHeight);
    }

    /** 배경 그림과 색을 정하고 그 배경의 레이아웃을 읽는다 */
    public final void setBackground(String fileName, int color) {
        // A null name becomes empty.
        background = fileName == null ? "" : fileName;
        backgroundColor = color;
        // Cleared before the file check, so a background without a layout file leaves the page
        // with no slots, boxes or decorations.
        slots.clear();
        textBoxes.clear();
        frontDecos.clear();
        backDecos.clear();
        ready = false;
        int dot = background.lastIndexOf('.');
        // The extension is swapped for .xml, e.g. "bg12.png" looks for LAYOUT_DIR + "bg12.xml". A
        // name without a dot gets ".xml" appended.
        File file = new File(LAYOUT_DIR + (dot < 0 ? background : background.substring(0, dot)) + ".xml");
        if (!file.exists()) {
            return;
        }
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            element = document.getDocumentElement();
            // Only direct children of the root element are read, so slot, textbox or deco elements
            // nested deeper are ignored.
            NodeList nodes = element.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element node = (Element) nodes.item(i);
                String tag = node.getNodeName();
                if (tag.equals("slot")) {
                    DicaBookSlot slot = new DicaBookSlot();
                    slot.element = node;
                    // x and posX both start from the layout value. slotX and slotY below are the
                    // width and height cut to int, e.g. 150.7 becomes 150.
                    slot.x = slot.posX = number(node, "x");
                    slot.y = slot.posY = number(node, "y");
                    slot.width = number(node, "width");
                    slot.height = number(node, "height");
                    slot.slotX = (int) slot.width;
                    slot.slotY = (int) slot.height;
                    slots.add(slot);
                } else if (tag.equals("textbox")) {
                    TextBoxItem box = new TextBoxItem();
                    box.element = node;
                    box.page = this;
                    box.styleName = node.getAttribute("name");
                    box.fontKey = node.getAttribute("font");
                    // The size is cut to int, and a missing or non-numeric attribute gives 0.
                    box.fontSize = (int) number(node, "size");
                    box.x = number(node, "x");
                    box.y = number(node, "y");
                    box.width = number(node, "width");
                    box.height = number(node, "height");
                    // The element's trimmed text becomes the box's starting text.
                    box.text = node.getTextContent().trim();
                    textBoxes.add(box);
                } else if (tag.equals("deco")) {
                    DecoElement deco = new DecoElement();
                    deco.element = node;
                    deco.fileName = node.getAttribute("file");
                    // Only the exact value "true" puts a decoration in frontDecos. Anything else,
                    // including no attribute, sends it to backDecos.
                    deco.front = "true".equals(node.getAttribute("front"));
                    deco.x = number(node, "x");
                    deco.y = number(node, "y");
                    deco.width = number(node, "width");
                    deco.height = number(node, "height");
                    (deco.front ? frontDecos : backDecos).add(deco);
                }
            }
            // Reached only when the whole child loop finished.
            ready = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 레이아웃 layoutName 을 이 면에 깐다; color 가 비면 지금 배경색을 그대로 둔다 */
    public final void applyLayout(String layoutName, String color) {
        // A null or empty color keeps backgroundColor. Otherwise Color.parseColor is used, which
        // takes forms like "#RRGGBB" and throws IllegalArgumentException for strings it cannot
        // parse; that exception leaves this method.
        setBackground(layoutName, color == null || color.length() == 0 ? backgroundColor : android.graphics.Color.parseColor(color));
    }

    /**
     * 새 레이아웃의 글상자에 예전 글을 차례로 옮긴다. 날짜 상자(book_textbox_seneca)는 timeText 를 받는다.
     */
    public final void setTextBoxes(String timeText, java.util.List kept) {
        // n counts the kept texts used so far, and date boxes use none. For example, boxes [title,
        // date, caption] with kept texts A and B get A, timeText and B. Boxes left over after kept
        // runs out keep their layout text.
        int n = 0;
        for (TextBoxItem box : textBoxes) {
            if ("book_textbox_seneca".equals(box.getType())) {
                box.text = timeText;
            } else if (n < kept.size()) {
                box.text = ((TextBoxItem) kept.get(n++)).text;
            }
        }
    }

    private static float number(Element node, String name) {
        try {
            // A missing or non-numeric attribute yields 0 instead of an exception.
            return Float.parseFloat(node.getAttribute(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
