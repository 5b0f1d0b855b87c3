/*
 * Holds one parsed layout page. readPage walks the page element's direct children, sorts image
 * frames, icons and the background into fields, and records the page size. The size getters read
 * the first recorded size and fall back to the element's attributes. The direction overloads swap
 * width and height for products laid out sideways.
 */
package app.instagram;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import aluminum.AluminumIcon;
import aluminum.AluminumInfo;
import aluminum.FrameCell;

import java.util.ArrayList;

/**
 * 액자 배치 파일 (layoutFile) 을 읽은 것: XML 문서 (document) 와 그 첫 면 (page), 사진 틀 (frames, cells), 아이콘 (icons),
 * 넣은 사진 (images), 면 크기들 (pageSizes), 바탕 그림 (backgroundNode, backgroundFile). 채우는 쪽은 배치를 읽는 작업이다.
 */
public class PageLayout {

    public String layoutFile = "";
    public Document document;
    public Node page;
    public Node backgroundNode;
    public String backgroundFile = "";
    /**
     * frames and cells receive the same FrameCell objects in the same order.
     */
    public final ArrayList frames = new ArrayList();
    public final ArrayList cells = new ArrayList();
    public final ArrayList icons = new ArrayList();
    public final ArrayList images = new ArrayList();
    /**
     * Each readPage call appends one size; the getters use only the first.
     */
    public final ArrayList pageSizes = new ArrayList();

    public PageLayout() {
    }

    /**
     * 배치 파일의 면(page 요소)을 읽어 둔다: 문서와 면, 면 크기(width, height 속성), 사진 틀(imageFrame, frames 와 cells 에
     * 같은 칸), 아이콘(src 가 res:icon 인 image), 바탕 그림(src 가 res:background 인 image 와 그 filename).
     */
    public void readPage(Node page) {
        this.document = page.getOwnerDocument();
        this.page = page;
        // The size comes from the page element's own width and height attributes and is read
        // before the children.
        this.pageSizes.add(new PageSize(pageAttribute("width"), pageAttribute("height")));
        NodeList nodes = page.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            // Text and comment nodes, such as whitespace between elements, are skipped. Only
            // direct children are examined, not nested elements.
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            if (node.getNodeName().equals("imageFrame")) {
                FrameCell cell = new FrameCell(this, node);
                frames.add(cell);
                cells.add(cell);
            } else if (node.getNodeName().equals("image") && "res:icon".equals(AluminumInfo.attribute(node, "src"))) {
                icons.add(new AluminumIcon(node));
            } else if (node.getNodeName().equals("image") && "res:background".equals(AluminumInfo.attribute(node, "src"))) {
                backgroundNode = node;
                // If several background images exist, the last one read wins.
                backgroundFile = AluminumInfo.attribute(node, "filename");
            }
        }
    }

    /** 면의 너비: 면 크기 목록의 첫 값, 없으면 면 요소의 width 속성 (둘 다 없으면 0). */
    public float getPageWidth() {
        if (!pageSizes.isEmpty()) {
            return ((PageSize) pageSizes.get(0)).width;
        }
        return pageAttribute("width");
    }

    /** 면의 높이: 면 크기 목록의 첫 값, 없으면 면 요소의 height 속성 (둘 다 없으면 0). */
    public float getPageHeight() {
        if (!pageSizes.isEmpty()) {
            return ((PageSize) pageSizes.get(0)).height;
        }
        return pageAttribute("height");
    }

    /** direction 이 "width" (가로로 놓는 상품) 이면 너비와 높이를 바꾸어 본다. */
    public float getPageWidth(String direction) {
        // Example: a 200x300 page with direction "width" reports width 300 and height 200.
        return "width".equals(direction) ? getPageHeight() : getPageWidth();
    }

    public float getPageHeight(String direction) {
        return "width".equals(direction) ? getPageWidth() : getPageHeight();
    }

    private float pageAttribute(String name) {
        // Before readPage, page is null, so both getters return 0.
        if (page instanceof Element) {
            try {
                // A missing or non-numeric attribute makes parseFloat throw, and the result is
                // then 0.
                return Float.parseFloat(((Element) page).getAttribute(name));
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        return 0f;
    }
}
