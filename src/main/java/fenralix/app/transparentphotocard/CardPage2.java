/*
 * Describes one transparent card: which layout it uses, its size, its photo slots and the photos
 * in them, its decorations and how many copies are ordered. Its size and content come from that
 * layout's XML file. openEditor on the option screen builds one of these per configured layout. It
 * then calls loadLayout off the UI thread, fills images with nulls to match slots, and only after
 * that opens the editor. The fields are public and shared with the editor screens through
 * CardEditActivity.cards.
 */
package fenralix.app.transparentphotocard;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.PathConstants;

/**
 * CardPage2 - 투명 포토카드 한 장: 레이아웃, 배경, 사진 칸과 들어간 사진, 꾸밈 그림, 장수.
 *
 * 레이아웃은 layout/{layoutName} (설정의 파일 이름) 에서 읽는다: <page background=".." width height><photo x y
 * width height/><icon file x y width height/></page>. 치수는 카드 단위(가로 167)다.
 */
public class CardPage2 implements Serializable {
    public String name = "";
    public String layoutName = "";
    public String fileName = "";
    public String background = "";
    public String backgroundImage;
    public String frameImage;
    public int pageType;
    /**
     * Width and height default to 167 by 250 card units. loadLayout overwrites each one only when
     * the root element carries that attribute.
     */
    public float pageWidth = 167f;
    public float pageHeight = 250f;
    public int quantity = 1;
    public boolean modified;
    public int editCount;
    /** 사진 칸(CardSlot)과 칸마다의 사진(BookImage, 빈 칸은 null) */
    public ArrayList slots = new ArrayList();
    /**
     * loadLayout never clears this list, so photos already placed keep their slot index when the
     * layout is read again. Slot i pairs with images.get(i), and an empty slot holds null.
     */
    public ArrayList images = new ArrayList();
    public ArrayList icons = new ArrayList();
    public ArrayList textItems = new ArrayList();
    public ArrayList stickerItems = new ArrayList();

    public final float getWidth() {
        return pageWidth;
    }

    public final float getHeight() {
        return pageHeight;
    }

    /** 렌더 결과를 저장할 새 파일 이름을 정한다 */
    public final void createFileName() {
        // The name joins the current time in milliseconds with a random number from 0 to 9999,
        // giving a form like card_<millis>_<0..9999>.png.
        fileName = "card_" + System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + ".png";
    }

    /** 레이아웃 파일을 두는 폴더와 받는 자리 (파일 이름은 설정의 item xml 그대로, 예: tc01.xml) */
    public static final String LAYOUT_DIR = PathConstants.ROOT_DIR + "layout/";
    /**
     * openEditor appends layoutName to this base address and saves the download to LAYOUT_DIR +
     * layoutName, but only when that file does not exist yet.
     */
    public static final String LAYOUT_URL = "https://files.example//download/transparency_card_s1/layout/";

    /** layoutName 의 레이아웃 파일에서 배경, 크기, 사진 칸, 꾸밈 그림을 다시 읽는다 */
    public final void loadLayout() {
        File file = new File(LAYOUT_DIR + layoutName);
        // A missing file returns with nothing changed, so the card keeps its earlier slots and
        // icons, or none at all and the 167 by 250 default size.
        if (!file.exists()) {
            return;
        }
        // The try-with-resources block closes the stream whether parsing succeeds or fails.
        try (InputStream in = new FileInputStream(file)) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            if (root.hasAttribute("background")) {
                background = root.getAttribute("background");
            }
            if (root.hasAttribute("width")) {
                // A value that is not a number throws here. That happens before slots are cleared,
                // so the old slots and icons stay in place.
                pageWidth = Float.parseFloat(root.getAttribute("width"));
            }
            if (root.hasAttribute("height")) {
                pageHeight = Float.parseFloat(root.getAttribute("height"));
            }
            // Both lists are cleared before the scan so that reading a layout again does not add
            // its slots and icons a second time.
            slots.clear();
            icons.clear();
            NodeList nodes = root.getChildNodes();
            // Only the root's direct child elements are read. Text and comment nodes are skipped,
            // and the document order of the photo elements sets each slot's index.
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element node = (Element) nodes.item(i);
                if (node.getNodeName().equals("photo")) {
                    CardSlot slot = new CardSlot();
                    slot.x = number(node, "x");
                    slot.y = number(node, "y");
                    slot.width = number(node, "width");
                    slot.height = number(node, "height");
                    slots.add(slot);
                } else if (node.getNodeName().equals("icon")) {
                    CardIcon icon = new CardIcon();
                    // An icon without a file attribute gets an empty name, because getAttribute
                    // returns an empty string for an absent attribute.
                    icon.fileName = node.getAttribute("file");
                    icon.x = number(node, "x");
                    icon.y = number(node, "y");
                    icon.width = number(node, "width");
                    icon.height = number(node, "height");
                    icons.add(icon);
                }
            }
        } catch (Exception e) {
            // Any parse or number error is only printed. Whatever was assigned before the error
            // stays, for example the background and width when a later photo has a bad x.
            e.printStackTrace();
        }
    }

    private static float number(Element node, String name) {
        String value = node.getAttribute(name);
        // An absent attribute reads as 0. For example, <photo x="10"/> gives x 10 and y, width and
        // height 0.
        return value.length() == 0 ? 0f : Float.parseFloat(value);
    }
}
