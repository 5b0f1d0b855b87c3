/*
 * Gathers page nodes from other documents into one XML tree and serializes it to a file. The
 * constructor builds the empty document and its root. Each add call imports a deep copy of a page
 * under the root and records it in lastNode, and a write call turns the whole tree into the file.
 * Pages must be added before writing. The several add names all lead to addEntry, and the write
 * names all lead to writeTo.
 */
package archive;

import android.content.Context;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Collects the page elements of a design into one XML document (root "podlite") and writes it
 * to a file, podlite.xml, that the preview upload sends.
 */
public class ArchiveWriter {
    public final Context context;
    public final int version;
    public Document document;
    /**
     * Stays null if the document could not be built. Every addEntry then returns false.
     */
    private Element root;
    /** The page node added last; null when the last page could not be added. */
    public Node lastNode;

    public ArchiveWriter(Context context, int version) {
        this.context = context;
        this.version = version;
        // Setup failures are only printed, so the writer is still constructed. Callers learn of
        // the failure from the later false returns.
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            root = document.createElement("podlite");
            root.setAttribute("version", String.valueOf(version));
            document.appendChild(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Copies the page into the document; false when the page is null or cannot be copied. */
    public boolean addEntry(Node page) {
        // Cleared first, so a rejected or failed add never leaves the previous page in lastNode.
        lastNode = null;
        if (page == null || root == null) {
            return false;
        }
        try {
            // Deep import copies the page and its subtree into this document, because a node owned
            // by another document cannot be appended directly.
            lastNode = document.importNode(page, true);
            root.appendChild(lastNode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            lastNode = null;
            return false;
        }
    }

    public boolean writeElement(Node page) {
        return addEntry(page);
    }

    public boolean writeNode(Node page) {
        return addEntry(page);
    }

    public boolean addPage(Node page) {
        return addEntry(page);
    }

    /** Writes the document to path as UTF-8; false when it could not be written. */
    public boolean writeTo(String path) {
        if (document == null) {
            return false;
        }
        try {
            File file = new File(path);
            // Creates any missing parent directories. The mkdirs result is not checked, so a
            // failure surfaces later as an exception in transform and a false return.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            // No indentation is added, so the file holds no extra whitespace between elements.
            transformer.setOutputProperty(OutputKeys.INDENT, "no");
            transformer.transform(new DOMSource(document), new StreamResult(file));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean finish(String path) {
        return writeTo(path);
    }

    public boolean save(String path) {
        return writeTo(path);
    }

    public boolean writeFile(String path) {
        return writeTo(path);
    }
}
