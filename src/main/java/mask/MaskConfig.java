/*
 * Reads a mask layout file into a base size and a list of photo slots, and guarantees at least one
 * slot. load starts from a 100 by 100 config and overwrites it from the XML when the file exists.
 * It falls back to one full-size slot when parsing fails or finds no items. baseWidth and
 * baseHeight return the size that slot coordinates are measured against.
 */
package mask;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.TextStyleDialog;

/**
 * MaskConfig - 마스크 한 장의 레이아웃: 기준 크기와 사진틀(MaskItem)들. 마스크 자료 폴더의 레이아웃
 * 파일 <layout width height><item x y width height/></layout> 에서 읽고, 파일이 없으면 한 장 가득한
 * 사진틀 하나다.
 */
public class MaskConfig implements Serializable {
    public float width = 100f;
    public float height = 100f;
    public ArrayList<MaskItem> items = new ArrayList<>();

    public MaskConfig() {
    }

    /** 레이아웃 파일 이름(마스크 자료 폴더 안)으로 읽는다 */
    public static MaskConfig load(String layoutName) {
        MaskConfig config = new MaskConfig();
        File file = new File(TextStyleDialog.maskDirectory + layoutName);
        // A null or empty name skips reading, so the result is one full slot of the default 100 by
        // 100 size.
        if (layoutName != null && layoutName.length() > 0 && file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
                // A missing width attribute reads as an empty string, which parseFloat rejects, so
                // the whole file is then treated as unreadable.
                config.width = Float.parseFloat(root.getAttribute("width"));
                config.height = Float.parseFloat(root.getAttribute("height"));
                NodeList list = root.getElementsByTagName("item");
                for (int i = 0; i < list.getLength(); i++) {
                    Element e = (Element) list.item(i);
                    MaskItem item = new MaskItem();
                    item.x = Float.parseFloat(e.getAttribute("x"));
                    item.y = Float.parseFloat(e.getAttribute("y"));
                    item.width = Float.parseFloat(e.getAttribute("width"));
                    item.height = Float.parseFloat(e.getAttribute("height"));
                    config.items.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Slots added before the failure are discarded, so a half-read file never yields a
                // partial layout; width and height may still keep values read before the error.
                config.items.clear();
            }
        }
        // For example, a file with width 200, height 300 and no item elements yields one slot at
        // 0,0 sized 200 by 300.
        if (config.items.isEmpty()) {
            MaskItem item = new MaskItem();
            item.width = config.width;
            item.height = config.height;
            config.items.add(item);
        }
        return config;
    }

    public final float baseWidth() {
        return width;
    }

    public final float baseHeight() {
        return height;
    }
}
