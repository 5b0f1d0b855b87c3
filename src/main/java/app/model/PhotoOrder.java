/*
 * Builds a print product's page layout by parsing its frame.xml with the DOM parser and copying
 * the page size, frames, backgrounds and icons into public lists in document order. The
 * constructor does all the work in one pass and closes the file even when parsing fails. Any read,
 * parse or number error leaves the constructor as an exception, so no half-filled object is
 * returned. assetDir names the folder where a product family's downloaded assets are looked up.
 * The images and photos lists are not filled here.
 */
package app.model;

import app.content.PathConstants;
import fenralix.app.dicabook.BackgroundItem;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The page layout of one print product (ID photo, polaroid, square, wallet, partition), read from
 * the product's frame.xml: the page size, the photo frames, and the backgrounds and icons drawn on
 * the page.
 *
 * <pre>
 * &lt;product width="1200" height="1800"&gt;
 *   &lt;background file="bg.png"/&gt;
 *   &lt;frame x="100" y="100" width="1000" height="1300"/&gt;
 *   &lt;icon file="star.png" x="0" y="0" width="100" height="100"/&gt;
 * &lt;/product&gt;
 * </pre>
 */
public final class PhotoOrder implements Serializable {
    public float width;
    public float height;
    public final ArrayList frames = new ArrayList<FrameRect>();
    public final ArrayList backgrounds = new ArrayList<BackgroundItem>();
    public final ArrayList icons = new ArrayList<IconItem>();
    public final ArrayList images = new ArrayList();
    public final ArrayList photos = new ArrayList();

    /** Parses the local frame.xml at path; a file that cannot be read or parsed throws. */
    public PhotoOrder(String path) throws Exception {
        InputStream stream = new FileInputStream(path);
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
            width = number(root, "width");
            height = number(root, "height");
            // getElementsByTagName matches at any depth under the root, so a background nested
            // inside another element is still picked up, in document order.
            NodeList nodes = root.getElementsByTagName("background");
            for (int i = 0; i < nodes.getLength(); i++) {
                backgrounds.add(new BackgroundItem(((Element) nodes.item(i)).getAttribute("file")));
            }
            nodes = root.getElementsByTagName("frame");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                // Frame order follows the xml, so the first frame element becomes frames index 0.
                frames.add(new FrameRect(number(e, "x"), number(e, "y"), number(e, "width"), number(e, "height")));
            }
            nodes = root.getElementsByTagName("icon");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                IconItem icon = new IconItem();
                icon.fileName = e.getAttribute("file");
                icon.x = number(e, "x");
                icon.y = number(e, "y");
                icon.width = number(e, "width");
                icon.height = number(e, "height");
                icons.add(icon);
            }
        } finally {
            stream.close();
        }
    }

    /** Local folder of the downloaded page assets of a product family. */
    public static String assetDir(int productKind) {
        // Families 1 to 4 have their own folders; 0 and every other value fall to the ID photo
        // folder.
        switch (productKind) {
            case 1:
                return PathConstants.ROOT_DIR + "wallet/";
            case 2:
                return PathConstants.ROOT_DIR + "polaroid/";
            case 3:
                return PathConstants.ROOT_DIR + "square/";
            case 4:
                return PathConstants.ROOT_DIR + "partition/";
            default:
                return PathConstants.ROOT_DIR + "idphoto/";
        }
    }

    private static float number(Element e, String name) {
        String value = e.getAttribute(name);
        // A missing attribute reads as "" and becomes 0; text that is not a number throws
        // NumberFormatException, which ends the constructor. Example: width="1200" gives 1200.0.
        return value.equals("") ? 0f : Float.parseFloat(value);
    }
}
