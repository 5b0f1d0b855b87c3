/*
 * Turns a downloaded layout XML into a page model. load parses the file, reads the root's size and
 * scans only the root's direct child elements, building photo slots, decorations and the grid
 * position while writing this page's file names back into the parsed elements. Placed photos
 * survive a reload because load clears slots and icons but not photos, and matches them to slots
 * by order. The size getters fall back to the defaults whenever a dimension is missing or zero.
 */
package fenralix.app.newcalendar;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.PathConstants;

/**
 * 달력의 면 하나: 이름(달, "cover", "epilog"), 배경, 달력 칸(grid), 레이아웃 파일 이름과 그것을 읽은 요소(load), 사진 칸
 * (slots, PhotoSlot), 장식(icons), 달력 칸 자리(gridFrame), 칸 그림(images, 받아 둘 그림 파일), 넣은 사진(photos).
 * 파일은 내려받기가 쓰는 calendar_s9 폴더(PathConstants)에서 읽는다. 면 크기는 레이아웃 page 요소의 width/height
 * 이고, 읽기 전에는 기본 크기(가로 1500 x 세로 2100)다.
 */
public class CalendarPage implements Serializable {

    public static final String DIR = PathConstants.ROOT_DIR + "calendar_s9/";
    public static final float DEFAULT_WIDTH = 1500f;
    public static final float DEFAULT_HEIGHT = 2100f;

    /** 1 표지, 8 달 앞면, 9 달 뒷면, 3 연간달력(epilog). 33 은 탁상 달력 받침 면이다. */
    public int kind;
    public int pageType;
    public String name = "";
    public String backgroundName = "";
    public String gridName = "";
    public String layoutName = "";
    public String designName = "";
    public boolean valid;
    public boolean modified;

    public transient Element background;
    public transient Element grid;
    public transient Element layout;
    public transient Element page;
    /**
     * Page size read from the layout root; 0 when missing or unparseable, in which case getWidth
     * and getHeight return the defaults.
     */
    public float width;
    public float height;

    public final ArrayList slots = new ArrayList();
    public final ArrayList icons = new ArrayList();
    /** 레이아웃의 달력 칸 자리 (res:grid 그림; 없으면 null) */
    public CalendarIcon gridFrame;
    public final ArrayList images = new ArrayList();
    /** 넣은 사진들 (칸 순서, 빈 칸은 null) */
    public final ArrayList photos = new ArrayList();
    public final ArrayList items = new ArrayList();

    /** 면 이름의 종류: "cover" 1, "epilog" 3, 뒷면("01B") 9, 그 밖의 달 8 */
    public static int typeOf(String name) {
        // Example: "01B" gives 9 and "03" gives 8; the two fixed names must match exactly, so
        // "Cover" gives 8.
        return "cover".equals(name) ? 1 : "epilog".equals(name) ? 3 : name.endsWith("B") ? 9 : 8;
    }

    /**
     * Returns the root element of the named file in dir, or null when the name is null or empty,
     * the file is absent, or parsing fails in any way, so callers test only for null.
     */
    private static Element read(String dir, String name) {
        File file = new File(dir + name);
        if (name == null || name.length() == 0 || !file.exists()) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives 0 when the attribute is absent (the DOM returns an empty string) or not a number; for
     * example "12.5" gives 12.5 and "" gives 0.
     */
    private static float number(Element node, String name) {
        try {
            return Float.parseFloat(node.getAttribute(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 레이아웃, 배경, 달력 칸 파일이 모두 기기에 있으면 true (valid) */
    public final boolean checkFiles() {
        // The grid file is checked only when a grid name is set, so a page without a grid can
        // still be valid; the layout and background must both be regular files.
        valid = new File(PathConstants.CALENDAR_LAYOUT_PATH + layoutName).isFile()
                && new File(PathConstants.backgroundDir + backgroundName).isFile()
                && (gridName.length() == 0 || new File(PathConstants.gridDir + gridName).isFile());
        return valid;
    }

    /**
     * 레이아웃 파일을 읽어 사진 칸, 장식, 달력 칸 자리를 만들고, 면 요소(page)의 배경과 달력 칸 그림, 사진 칸에 이
     * 면의 파일 이름을 적는다.
     */
    public final void load(Context context) {
        // page and layout are the same root element; background, grid and gridFrame are cleared so
        // a layout lacking those images leaves them null.
        layout = read(PathConstants.CALENDAR_LAYOUT_PATH, layoutName);
        page = layout;
        background = null;
        grid = null;
        gridFrame = null;
        slots.clear();
        icons.clear();
        // checkFiles may set valid to true, but a layout that failed to parse forces it to false
        // just below, and the method stops with empty slots and icons.
        checkFiles();
        if (layout == null) {
            valid = false;
            return;
        }
        width = number(layout, "width");
        height = number(layout, "height");
        NodeList nodes = layout.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element node = (Element) nodes.item(i);
            if (node.getNodeName().equals("imageFrame")) {
                PhotoSlot slot = new PhotoSlot();
                slot.x = number(node, "x");
                slot.y = number(node, "y");
                slot.width = number(node, "width");
                slot.height = number(node, "height");
                // Slot n takes photos entry n when that entry exists and is a CalendarItem2; a
                // null entry or a shorter list leaves the slot empty. For example, three frames
                // and two photos fill slots 0 and 1.
                if (slots.size() < photos.size() && photos.get(slots.size()) instanceof CalendarItem2) {
                    slot.photo = (CalendarItem2) photos.get(slots.size());
                    // The extension is lowercased with an English locale so the written name does
                    // not change with the device language.
                    node.setAttribute("filename", slot.photo.fileName + "." + slot.photo.getExtension().toLowerCase(java.util.Locale.ENGLISH)); // as uploaded
                }
                slots.add(slot);
            } else if (node.getNodeName().equals("image") && "background".equals(node.getAttribute("type"))) {
                // The branches are tested in this order, so an image typed as background is never
                // also taken as the grid or an icon; only the last matching element is kept.
                background = node;
                node.setAttribute("filename", backgroundName);
            } else if (node.getNodeName().equals("image") && "res:grid".equals(node.getAttribute("src"))) {
                grid = node;
                node.setAttribute("filename", gridName);
                gridFrame = new CalendarIcon();
                gridFrame.name = "calendar_grid";
                gridFrame.fileName = gridName;
                gridFrame.x = number(node, "x");
                gridFrame.y = number(node, "y");
                gridFrame.width = number(node, "width");
                gridFrame.height = number(node, "height");
            } else if (node.getNodeName().equals("image") && "res:icon".equals(node.getAttribute("src"))) {
                CalendarIcon icon = new CalendarIcon();
                icon.name = node.getAttribute("name");
                icon.fileName = node.getAttribute("filename");
                icon.x = number(node, "x");
                icon.y = number(node, "y");
                icon.width = number(node, "width");
                icon.height = number(node, "height");
                icons.add(icon);
            }
        }
    }

    public final String getBackgroundFile() {
        return backgroundName;
    }

    public final void setBackground(String name) {
        // Null is stored as an empty string; the background element keeps its old file name until
        // the next load writes this one in.
        backgroundName = name == null ? "" : name;
        modified = true;
    }

    /** 디자인(레이아웃 파일)을 바꾼다 */
    public final void setDesign(String name) {
        // The design and layout names are always set together, and the page reloads at once, so
        // the slots follow the new layout while placed photos stay matched by order.
        designName = layoutName = name == null ? "" : name;
        modified = true;
        // load never reads its context, so null is accepted here.
        load(null);
    }

    public final float getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    public final float getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    public final float getBaseWidth() {
        return getWidth();
    }

    public final float getBaseHeight() {
        return getHeight();
    }

    public final float getWidth() {
        return width > 0 ? width : DEFAULT_WIDTH;
    }

    public final float getHeight() {
        return height > 0 ? height : DEFAULT_HEIGHT;
    }

    /** 긴 변 */
    public final float getSize() {
        return Math.max(getWidth(), getHeight());
    }
}
