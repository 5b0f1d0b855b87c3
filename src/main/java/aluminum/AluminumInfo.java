/*
 * Serializable cart record for one aluminum frame. It holds flat string and int fields that
 * default to "" or 0, raw lists of items, files and photos, and the chosen design. toInfo makes a
 * copy for editing. createLayout builds a PageLayout from the background, layout and deco XML
 * names, reading each file from its own folder under PathConstants. The static helpers readPage,
 * attribute, elements and number do the XML walking shared with other layouts. They never throw on
 * a missing file or attribute; they fall back to null, "" or 0.
 */
package aluminum;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.content.PathConstants;
import app.instagram.PageLayout;

/**
 * An aluminum frame of the cart (ALUMINUM record): its id and codes (item, design, option, size,
 * color, template), size and orientation, frame type and color, the layout file and the photos
 * placed in its slots.
 */
public class AluminumInfo implements Serializable {
    /**
     * An explicit UID keeps serialized records loadable after compatible field changes, which
     * would otherwise change the computed UID.
     */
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

    /** 편집 화면에 넘기는 사본: 값은 그대로, 목록은 새 목록으로 복사한 것. */
    public AluminumInfo toInfo() {
        AluminumInfo info = new AluminumInfo();
        info.id = id;
        info.itemCode = itemCode;
        info.designCode = designCode;
        info.designName = designName;
        info.optionCode = optionCode;
        info.sizeCode = sizeCode;
        info.sizeText = sizeText;
        info.colorCode = colorCode;
        info.templateCode = templateCode;
        info.size = size;
        info.orientation = orientation;
        info.direction = direction;
        info.frameColor = frameColor;
        info.frameType = frameType;
        info.optionType = optionType;
        info.sizeType = sizeType;
        info.layout = layout;
        info.designPath = designPath;
        info.bookContent = bookContent;
        info.count = count;
        info.photoCount = photoCount;
        // Each list field gets a new ArrayList, so adding to or removing from the copy's lists
        // leaves this record's lists alone; the elements themselves are shared.
        info.items = new ArrayList(items);
        info.files = new ArrayList(files);
        info.photos = new ArrayList(photos);
        info.photoFiles = new ArrayList(photoFiles);
        info.background = background;
        info.deco = deco;
        // The design object is shared by reference, not copied.
        info.design = design;
        return info;
    }

    /** 디자인의 배경, 꾸밈 xml 파일 이름과 고른 디자인 */
    public String background = "";
    public String deco = "";
    public fenralix.app.dicabook.DesignInfo design;

    /**
     * 내려받아 둔 배경(background), 배치(layout), 꾸밈(deco) xml 을 읽어 액자 배치를 만든다: 바탕 그림
     * (src res:background 인 image), 사진 틀(imageFrame, frames 와 cells 에 같은 칸), 아이콘(src res:icon 인
     * image 와 꾸밈 xml 의 image). 읽지 못한 파일은 건너뛴다.
     */
    public PageLayout createLayout() {
        PageLayout pageLayout = new PageLayout();
        // An empty background name makes the path the folder itself; FileInputStream cannot open a
        // directory, so readPage returns null.
        Node page = readPage(PathConstants.aluminumBackgroundDir + background);
        if (page != null) {
            NodeList nodes = page.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                // Only direct image children with src res:background count. When several qualify,
                // the last one wins, because the loop keeps overwriting.
                if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("image")
                        && "res:background".equals(attribute(node, "src"))) {
                    pageLayout.backgroundNode = node;
                    pageLayout.backgroundFile = attribute(node, "filename");
                }
            }
        }
        // Recorded even when the layout file cannot be read.
        pageLayout.layoutFile = layout;
        // An empty name skips reading entirely, unlike the background path above.
        page = layout.isEmpty() ? null : readPage(PathConstants.aluminumLayoutDir + layout);
        if (page != null) {
            pageLayout.readPage(page);
        }
        page = deco.isEmpty() ? null : readPage(PathConstants.aluminumIconDir + deco);
        if (page != null) {
            NodeList nodes = page.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                // Every image child of the deco page becomes an icon, whatever its src.
                if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("image")) {
                    pageLayout.icons.add(new AluminumIcon(node));
                }
            }
        }
        // Parts that fail keep the PageLayout's defaults, so the result is never null.
        return pageLayout;
    }

    /** xml 파일의 book 아래 첫 page; 없거나 읽지 못하면 null (큰 사진 인화의 편집 정보도 이것으로 읽는다) */
    public static Node readPage(String path) {
        // Searches only the root's direct book children and their direct page children, and
        // returns the first page in document order; later pages are never reached.
        try {
            InputStream in = new FileInputStream(path);
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                NodeList books = doc.getDocumentElement().getChildNodes();
                for (int i = 0; i < books.getLength(); i++) {
                    Node book = books.item(i);
                    if (book.getNodeType() == Node.ELEMENT_NODE && book.getNodeName().equals("book")) {
                        NodeList pages = book.getChildNodes();
                        for (int j = 0; j < pages.getLength(); j++) {
                            Node page = pages.item(j);
                            if (page.getNodeType() == Node.ELEMENT_NODE && page.getNodeName().equals("page")) {
                                return page;
                            }
                        }
                    }
                }
            } finally {
                // The returned node lives in the parsed DOM in memory, so closing the stream first
                // does not affect it.
                in.close();
            }
        } catch (Exception e) {
            // A missing file or a parse failure is printed and falls through to null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the named attribute's text, or "" when the node has no attribute map (non-element
     * nodes have none) or lacks that attribute; it never returns null.
     */
    public static String attribute(Node node, String name) {
        Node a = node.getAttributes() == null ? null : node.getAttributes().getNamedItem(name);
        return a == null ? "" : a.getTextContent();
    }

    /** path 에 없으면 url 에서 받아 둔 xml 파일의 book 아래 첫 page (배치 파일을 그때그때 받는 화면들) */
    public static Node readPage(String path, String url) {
        // Downloads only when no regular file is at path; a file already there is reused as it is.
        if (!new java.io.File(path).isFile()) {
            // Creates the parent folders first so the download has a place to write.
            new java.io.File(path).getParentFile().mkdirs();
            app.content.ImageUtils.download(url, path);
        }
        // If the download produced no file, readPage finds nothing and returns null.
        return readPage(path);
    }

    /** 면(page)의 name 요소들 */
    public static ArrayList<Node> elements(Node page, String name) {
        // Collects only direct element children with that name, in document order; the list is
        // empty when there are none.
        ArrayList<Node> list = new ArrayList<>();
        NodeList nodes = page.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE && nodes.item(i).getNodeName().equals(name)) {
                list.add(nodes.item(i));
            }
        }
        return list;
    }

    /** 요소의 수 속성 (없거나 비었으면 0) */
    public static float number(Node node, String name) {
        String value = attribute(node, name);
        // E.g. "12.5" gives 12.5f and a missing attribute gives 0; a non-numeric value throws
        // NumberFormatException to the caller.
        return value.isEmpty() ? 0f : Float.parseFloat(value);
    }
    /** 값과 주문서에 보이는 이름, 종류("frame" 또는 그 밖), 마감 */
    public int price;
    public String name = "";
    public String type = "";
    public String finish = "";
}
