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
 * 달력의 면 하나: 배경, 달력 칸(grid), 레이아웃 파일 이름과 그것을 읽은 요소(load), 사진 칸(slots,
 * PhotoSlot), 장식(icons), 칸 그림(images, 받아 둘 그림 파일), 넣은 사진(photos). 면 크기는 레이아웃 page 요소의 width/height 이고,
 * 읽기 전에는 기본 크기(가로 1500 x 세로 2100)다.
 */
public class CalendarPage implements Serializable {

    public static final String DIR = PathConstants.ROOT_DIR + "calendar/";
    public static final float DEFAULT_WIDTH = 1500f;
    public static final float DEFAULT_HEIGHT = 2100f;

    /** 0 달, 1 표지. 33 은 탁상 달력 받침 면이다. */
    public int kind;
    public int pageType;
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
    public float width;
    public float height;

    public final ArrayList slots = new ArrayList();
    public final ArrayList icons = new ArrayList();
    public final ArrayList images = new ArrayList();
    /** 넣은 사진들 (칸 순서, 빈 칸은 null) */
    public final ArrayList photos = new ArrayList();
    public final ArrayList items = new ArrayList();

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

    private static float number(Element node, String name) {
        try {
            return Float.parseFloat(node.getAttribute(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 배경, 칸, 레이아웃 파일을 읽고 사진 칸과 장식을 만든다 */
    public final void load(Context context) {
        background = read(DIR + "background/", backgroundName.replace(".jpg", ".xml"));
        grid = read(DIR + "grid/", gridName);
        layout = read(DIR + "layout/", layoutName);
        page = layout;
        slots.clear();
        icons.clear();
        valid = layout != null;
        if (layout == null) {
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
                slots.add(slot);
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
        backgroundName = name == null ? "" : name;
        modified = true;
    }

    /** 디자인(레이아웃 파일)을 바꾼다 */
    public final void setDesign(String name) {
        designName = layoutName = name == null ? "" : name;
        modified = true;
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
