/*
 * A data holder for an icon placed on a product page; localPath maps it to a file under the
 * product family's asset folder.
 */
package app.model;


import java.io.Serializable;

/**
 * An icon placed on a print product page (icon element of frame.xml). icon is filled in from the
 * product's icon list (icon.xml) by file name.
 */
public final class IconItem implements Serializable {
    public String fileName;
    public String icon = "";
    public float x;
    public float y;
    public float width;
    public float height;

    /**
     * Local file of the icon image for one product family: 0 ID photo, 1 wallet, 2 polaroid, 3 square,
     * 4 partition.
     */
    public final String localPath(int productKind) {
        // fileName is appended directly, with no separator added here.
        return PhotoOrder.assetDir(productKind) + fileName;
    }
}
