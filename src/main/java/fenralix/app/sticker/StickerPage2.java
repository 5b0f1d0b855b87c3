/*
 * Loads one sticker layout XML into a page. load parses the file, copies the page size and
 * background attributes, and turns the root's imageFrame, icon and text children into frame
 * objects. The document stays in memory so the frames and the background setters can change its
 * nodes, and toPageData turns the current document back into XML text. document and pageElement
 * are transient, so a deserialized page has neither: the setters then change only fields and
 * toPageData gives "".
 */
package fenralix.app.sticker;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * StickerPage2 - 디자인 레이아웃(XML)에서 읽은 스티커 한 장. document 는 레이아웃 문서,
 * pageElement 는 그 뿌리 page 요소다: <page width height background preview><imageFrame x y width height
 * shape/><icon id filename x y width height angle rotate-flip/><text x y width height font size color
 * align style>글</text></page> (치수는 mm). frames 는 요소를 문서 순서대로, imageFrames, icons, texts
 * 는 종류별로 쥔다. images 는 사진틀마다의 사진(BookImage, 빈 틀은 null)이다.
 */
public class StickerPage2 extends StickerPage {
    public transient Document document;
    public transient Element pageElement;
    public ArrayList frames = new ArrayList();
    public ArrayList imageFrames = new ArrayList();
    public ArrayList texts = new ArrayList();
    /**
     * The same list object as frames.
     */
    public ArrayList items = frames;
    /** 디자인 레이아웃을 읽었는지 (못 읽었으면 올리기를 멈춘다) */
    public boolean hasDesign;
    public float width;
    public float height;
    public String background = "";
    public String backgroundPreview = "";
    public String imagePath = "";

    public StickerPage2() {
    }

    /** 레이아웃 파일 하나를 읽은 쪽, 파일이 없거나 틀리면 hasDesign 이 false */
    public static StickerPage2 load(File file) {
        StickerPage2 page = new StickerPage2();
        // The file name becomes the page name even when loading fails.
        page.name = file.getName();
        if (!file.exists()) {
            // A missing file gives a page with no document and hasDesign false.
            return page;
        }
        try (InputStream in = new FileInputStream(file)) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references stay as reference nodes instead of being replaced by their text.
            factory.setExpandEntityReferences(false);
            page.document = factory.newDocumentBuilder().parse(in);
            page.pageElement = page.document.getDocumentElement();
            page.width = StickerFrame.number(page.pageElement, "width");
            page.height = StickerFrame.number(page.pageElement, "height");
            // getAttribute returns "" for a missing attribute, so background and preview are never
            // null after this.
            page.background = page.pageElement.getAttribute("background");
            page.backgroundPreview = page.pageElement.getAttribute("preview");
            // Only direct children of the root are read, and frames keep their document order.
            NodeList nodes = page.pageElement.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                // Skips whitespace text and comments between elements.
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                switch (node.getNodeName()) {
                    case "imageFrame": {
                        StickerImageFrame frame = new StickerImageFrame(node);
                        page.frames.add(frame);
                        page.imageFrames.add(frame);
                        // One null slot per imageFrame keeps images index-aligned with
                        // imageFrames, e.g. the photo for the second imageFrame goes in images[1].
                        page.images.add(null);
                        break;
                    }
                    case "icon": {
                        StickerIcon icon = new StickerIcon(page, node);
                        page.frames.add(icon);
                        page.icons.add(icon);
                        break;
                    }
                    case "text": {
                        StickerText text = new StickerText(node);
                        page.frames.add(text);
                        page.texts.add(text);
                        break;
                    }
                    default:
                        break;
                }
            }
            page.hasDesign = true;
        } catch (Exception e) {
            e.printStackTrace();
            page.hasDesign = false;
        }
        return page;
    }

    public final float getPageWidth() {
        return width;
    }

    public final float getPageHeight() {
        return height;
    }

    public final float pageWidth() {
        return width;
    }

    public final float pageHeight() {
        return height;
    }

    /** 인쇄용 배경 파일 이름 */
    public final void setBackground(String name) {
        background = name;
        // With no document, only the field changes.
        if (pageElement != null) {
            pageElement.setAttribute("background", name);
        }
    }

    /** 화면용 배경(미리보기) 파일 이름 */
    public final void setBackgroundPreview(String name) {
        backgroundPreview = name;
        if (pageElement != null) {
            pageElement.setAttribute("preview", name);
        }
    }

    /** 쪽에 깔 사진 파일 경로 */
    public final void setImagePath(String path) {
        imagePath = path;
    }

    /** 지금의 레이아웃 문서를 XML 글로 */
    public final String toPageData() {
        if (document == null) {
            return "";
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The XML declaration is left out, so the text starts at the root element.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A transform error gives "", the same as having no document.
            return "";
        }
    }
}
