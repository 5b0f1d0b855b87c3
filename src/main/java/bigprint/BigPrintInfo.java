/*
 * A mutable holder that other code fills while loading a big print design. The lists start empty
 * and are final, so callers add to them or clear them but never replace them.
 */
package bigprint;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import java.util.ArrayList;

/**
 * The design of a big print being edited: its background and layout xml (document, page node and
 * file name), the photo frames and icons of the layout, the decoration icons and the placed images.
 */
public final class BigPrintInfo {
    public String backgroundName = "";
    public String backgroundFile = "";
    public Document backgroundDocument;
    public Node backgroundPage;
    public Node backgroundNode;
    public String layoutFile = "";
    public Document layoutDocument;
    public Node layoutPage;
    public final ArrayList frames = new ArrayList<ImageFrame>();
    public final ArrayList icons = new ArrayList<BigPrintIcon>();
    public final ArrayList decoIcons = new ArrayList<BigPrintIcon>();
    /**
     * Unlike the other lists, this one has no element type, so its contents depend on whoever
     * fills it.
     */
    public final ArrayList images = new ArrayList();
}
