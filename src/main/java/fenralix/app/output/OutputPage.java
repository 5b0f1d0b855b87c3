/*
 * Parses one page design xml into a page model: its size, its photo slots and its decorations,
 * split into two layers. load parses the file into outputDocument and starts a separate document
 * holding only a shallow copy of the page element. It turns each "image" element into a SlotItem
 * with a matching null entry in images, and sorts "deco" elements into decos1 or decos2. Any
 * failure is printed and leaves hasDesignFile false, with whatever items were collected before the
 * failure.
 */
package fenralix.app.output;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import fenralix.app.dicabook.BookImage;

/**
 * One page of an output product (poster, slogan, postcard, design ID), read from its design xml:
 * the page size, the photo slots ("image" elements), the decorations ("deco", id "low..." under
 * the photos, others over them) and the photos placed in the slots (images, one per slot).
 *
 * <pre>
 * &lt;page width="1800" height="1200"&gt;
 *   &lt;image x="100" y="100" width="800" height="1000"/&gt;
 *   &lt;deco id="low1" .../&gt;
 * &lt;/page&gt;
 * </pre>
 */
public final class OutputPage {
    /** The page the upload writes (root: the page element with its attributes), its photos and decorations put in anew. */
    public Document document;
    /** The design as read: the slots' and decorations' nodes belong to it. */
    public Document outputDocument;
    public Node root;
    public float width;
    public float height;
    public boolean hasDesignFile;
    /**
     * load keeps slots and images the same length, one image entry per slot.
     */
    public final ArrayList<SlotItem> slots = new ArrayList<>();
    public final ArrayList<BookImage> images = new ArrayList<>();
    /**
     * decos1 gets decos whose id contains "low"; decos2 gets the rest.
     */
    public final ArrayList<DecoItem> decos1 = new ArrayList<>();
    public final ArrayList<DecoItem> decos2 = new ArrayList<>();

    /**
     * An empty page: no design and zero size.
     */
    public OutputPage() {
    }

    public OutputPage(String path) {
        load(path);
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    /** Reads the design xml at path; a missing or broken file leaves hasDesignFile false. */
    public final void load(String path) {
        // Clearing first lets a page be loaded again without keeping the previous file's items.
        slots.clear();
        images.clear();
        decos1.clear();
        decos2.clear();
        hasDesignFile = false;
        // A null or absent path returns with every list empty and with width and height left as
        // they were.
        if (path == null || !new File(path).exists()) {
            return;
        }
        try {
            InputStream stream = new FileInputStream(path);
            try {
                outputDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
            } finally {
                stream.close();
            }
            Element page = outputDocument.getDocumentElement();
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // importNode with deep set to false copies the page element and its attributes but not
            // its children, so document starts with only the root.
            root = document.appendChild(document.importNode(page, false));
            width = number(page, "width");
            height = number(page, "height");
            // getElementsByTagName searches all descendants in document order, not only direct
            // children.
            NodeList nodes = page.getElementsByTagName("image");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                slots.add(new SlotItem(this, e, number(e, "x"), number(e, "y"), number(e, "width"), number(e, "height")));
                // Each slot starts without a photo.
                images.add(null);
            }
            nodes = page.getElementsByTagName("deco");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                // contains matches anywhere in the id, so "low1" and "yellow" both go to decos1;
                // an element without an id gives an empty string and goes to decos2.
                if (e.getAttribute("id").contains("low")) {
                    decos1.add(new DecoItem(e));
                } else {
                    decos2.add(new DecoItem(e));
                }
            }
            hasDesignFile = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static float number(Element e, String name) {
        String value = e.getAttribute(name);
        // A missing attribute gives the empty string and reads as 0; a non-numeric value throws
        // and ends load through the catch.
        return value.equals("") ? 0f : Float.parseFloat(value);
    }

    /** 면 종류 (22 는 따로 그리는 면) */
    public int pageType;
}
