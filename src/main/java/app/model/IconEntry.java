/*
 * Pairs an icon file name with its icon value and reads the whole list from a local XML file.
 * readList walks every icon element in document order, turns each into an entry and returns the
 * collected list.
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
 * One entry of a product family's icon list (icon.xml): the file name and its icon value.
 *
 * <pre>
 * &lt;icons&gt;&lt;icon file="star.png" icon="star"/&gt;&lt;/icons&gt;
 * </pre>
 */
public final class IconEntry implements Serializable {
    public String fileName;
    public String icon;

    public IconEntry(String fileName, String icon) {
        this.fileName = fileName;
        this.icon = icon;
    }

    /** Reads the icon list at path; a missing or broken file gives an empty list. */
    public static ArrayList<IconEntry> readList(String path) {
        // Callers always get a list and never null; a missing file or a parse error leaves it
        // empty.
        ArrayList<IconEntry> list = new ArrayList<>();
        try {
            InputStream stream = new FileInputStream(path);
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                        .getDocumentElement().getElementsByTagName("icon");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element e = (Element) nodes.item(i);
                    // A missing attribute reads as "", so an entry can have an empty file or icon
                    // but never a null one.
                    list.add(new IconEntry(e.getAttribute("file"), e.getAttribute("icon")));
                }
            } finally {
                // Closed in finally, so a parse error does not leave the file open.
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
