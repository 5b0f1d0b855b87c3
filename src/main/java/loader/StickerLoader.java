/*
 * The constructor does all the work. It makes sure the design list XML is on the device,
 * downloading it when mode is 1 or the file is missing, then parses it into three lists.
 * designList and thumbList are filled in step, so index i of each refers to the same design, and
 * thumbnails are downloaded as they are met. An error while reading is printed and leaves whatever
 * was parsed before it.
 */
package loader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.content.ImageUtils;
import app.content.PathConstants;
import app.model.SmarttokItem;
import fenralix.app.dicabook.BookLayout;
import fenralix.app.dicabook.DesignInfo;

/**
 * StickerLoader - 스티커 상품(category: 상품 종류 번호)의 디자인 목록을 읽는다. mode 1 은 목록을 새로 받아
 * 읽고, 0 은 받아 둔 목록을 읽는다 (없으면 받는다). 목록 xml 의 design 요소(code, name, size, template,
 * photo_count, thumb 와 레이아웃 item 의 xml/thumb) 가 designList 로, 그 미리보기 그림의 로컬 경로가
 * thumbList 로 (없으면 받는다), option 요소의 code 가 smarttokList 로 간다.
 */
public final class StickerLoader {

    /**
     * The category number and ".xml" are appended to this prefix, so category 7 fetches
     * design_7.xml, stored locally as sticker_design_7.xml.
     */
    public static final String DESIGN_URL = "https://files.photoprint.example//download/sticker_s1/design_";

    /**
     * Raw lists: designList holds DesignInfo, thumbList holds String paths and smarttokList holds
     * SmarttokItem.
     */
    public final ArrayList designList = new ArrayList();
    public final ArrayList thumbList = new ArrayList();
    public final ArrayList smarttokList = new ArrayList();

    public StickerLoader(int category, int mode, Context context) {
        String url = DESIGN_URL + category + ".xml";
        String path = PathConstants.CONFIG_DIR + "sticker_design_" + category + ".xml";
        // The config folder is created first, so the download has a folder to write into.
        new File(PathConstants.CONFIG_DIR).mkdirs();
        if (mode == 1 || !new File(path).exists()) {
            ImageUtils.prepare(context);
            // If the download leaves no file, read finds none and the lists stay empty.
            ImageUtils.download(url, path);
        }
        read(path);
    }

    private void read(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                // getElementsByTagName searches all descendants, so design elements at any depth
                // are taken in document order.
                NodeList designs = doc.getElementsByTagName("design");
                String thumbDir = PathConstants.ROOT_DIR + "sticker/thumb/";
                new File(thumbDir).mkdirs();
                for (int i = 0; i < designs.getLength(); i++) {
                    Element element = (Element) designs.item(i);
                    DesignInfo design = new DesignInfo();
                    design.code = childText(element, "code");
                    // code and name are also copied into designCode and designName, so either
                    // field gives the same value.
                    design.designCode = design.code;
                    design.name = childText(element, "name");
                    design.designName = design.name;
                    design.size = childText(element, "size");
                    design.templateCode = childText(element, "template");
                    design.itemCode = childText(element, "item_code"); // the tin case's upload sends it after the design
                    try {
                        // A missing or non-numeric photo_count gives 0; a missing one yields the
                        // empty string, which parseInt rejects.
                        design.pageCount = Integer.parseInt(childText(element, "photo_count"));
                    } catch (NumberFormatException e) {
                        design.pageCount = 0;
                    }
                    String thumbUrl = childText(element, "thumb");
                    design.imagePath = thumbUrl;
                    // Each item below the design becomes a BookLayout built with 0 that carries
                    // only its xml and thumb attributes; a missing attribute reads as an empty
                    // string.
                    NodeList items = element.getElementsByTagName("item");
                    for (int j = 0; j < items.getLength(); j++) {
                        Element item = (Element) items.item(j);
                        BookLayout layout = new BookLayout(0);
                        layout.xml = item.getAttribute("xml");
                        layout.thumb = item.getAttribute("thumb");
                        design.layouts.add(layout);
                    }
                    designList.add(design);
                    // The local thumbnail keeps the URL's last path segment: a thumb
                    // ".../a/t1.png" is stored as sticker/thumb/t1.png under the root folder. No
                    // thumb gives an empty path.
                    String thumbPath = thumbUrl.isEmpty() ? "" : thumbDir + thumbUrl.substring(thumbUrl.lastIndexOf('/') + 1);
                    // Existing thumbnails are not fetched again, and a failed download still adds
                    // its path.
                    if (!thumbPath.isEmpty() && !new File(thumbPath).exists()) {
                        ImageUtils.download(thumbUrl, thumbPath);
                    }
                    // A path is added for every design, even an empty one, which keeps the two
                    // lists aligned.
                    thumbList.add(thumbPath);
                }
                NodeList options = doc.getElementsByTagName("option");
                for (int i = 0; i < options.getLength(); i++) {
                    // Only the code attribute of each option element is read, from anywhere in the
                    // document.
                    smarttokList.add(new SmarttokItem(((Element) options.item(i)).getAttribute("code")));
                }
            } finally {
                // The stream is closed in finally even when parsing throws; the outer catch then
                // prints the error.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String childText(Element element, String name) {
        // Only the first match anywhere below the element is used, trimmed; no match gives an
        // empty string.
        NodeList list = element.getElementsByTagName(name);
        if (list.getLength() == 0) {
            return "";
        }
        return list.item(0).getTextContent().trim();
    }
}
