package aluminum;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An aluminum frame of the cart (ALUMINUM record): its id and codes (item, design, option, size,
 * color, template), size and orientation, frame type and color, the layout file and the photos
 * placed in its slots.
 */
public class AluminumInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int id;
    public String itemCode = "";
    public String designCode = "";
    public String designName = "";
    public String optionCode = "";
    public String sizeCode = "";
    public String sizeText = "";
    public String colorCode = "";
    public String templateCode = "";
    public String size = "";
    public String orientation = "";
    public String direction = "";
    public String frameColor = "";
    public int frameType;
    public int optionType;
    public int sizeType;
    public String layout = "";
    public String designPath = "";
    public String bookContent = "";
    public int count;
    public int photoCount;
    public ArrayList items = new ArrayList();
    public ArrayList files = new ArrayList();
    public ArrayList photos = new ArrayList();
    public ArrayList photoFiles = new ArrayList();
}
