/*
 * Describes one partition-print frame and loads the frame list from a local XML file. readList
 * builds one FrameInfo per frame element, in document order. Several fields are filled twice from
 * the same attribute: frameName with name, imagePath with imageUrl, and extraPrice with price.
 * Either field name therefore reads the same value.
 */
package app.model;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A frame option of the partition print (a mask drawn over the divided photo): for which size it
 * is, its code, name, image and extra price.
 */
public final class FrameInfo implements Serializable {
    public String sizeCode;
    public String frameCode = "";
    public String frameName = "";
    public String frameColor = "";
    public String name;
    public String imageUrl;
    public String imagePath;
    public int price;
    public double extraPrice;

    /**
     * Null-safe getters: a null code or color reads as an empty string.
     */
    public final String getFrameCode() {
        return frameCode == null ? "" : frameCode;
    }

    public final String getFrameColor() {
        return frameColor == null ? "" : frameColor;
    }

    /**
     * Reads the partition frame list (frame.xml) at path; a missing or broken file gives an empty list.
     *
     * <pre>
     * &lt;frame_list&gt;&lt;frame size_code="T4x6" frame_code="F1" name=".." color=".." img=".." price=".."/&gt;&lt;/frame_list&gt;
     * </pre>
     */
    public static ArrayList<FrameInfo> readList(String path) {
        // The list is returned even on failure and holds whatever frames were parsed before the
        // error. It is never null.
        ArrayList<FrameInfo> list = new ArrayList<>();
        try {
            InputStream stream = new FileInputStream(path);
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                        .getDocumentElement().getElementsByTagName("frame");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    FrameInfo info = new FrameInfo();
                    // getAttribute gives "" for a missing attribute, so the string fields are
                    // never null after reading.
                    info.sizeCode = e.getAttribute("size_code");
                    info.frameCode = e.getAttribute("frame_code");
                    info.name = e.getAttribute("name");
                    info.frameName = info.name;
                    info.frameColor = e.getAttribute("color");
                    info.imageUrl = e.getAttribute("img");
                    info.imagePath = info.imageUrl;
                    // A missing or non-numeric price throws NumberFormatException, and the outer
                    // catch swallows it. Reading stops at that frame and earlier frames are kept;
                    // for example, a price of "1,000" ends the list there.
                    info.price = Integer.parseInt(e.getAttribute("price"));
                    info.extraPrice = info.price;
                    list.add(info);
                }
            } finally {
                // Closing in finally releases the file even when parsing throws. The outer catch
                // also absorbs a missing file, which gives an empty list.
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
