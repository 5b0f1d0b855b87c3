/*
 * Reads one new-photobook design config XML from PathConstants.CONFIG_DIR into three public lists,
 * all in a single constructor pass. It looks only at the root's direct child elements and
 * dispatches on each tag name; readDesign turns a design element and its item elements into a
 * DesignInfo, and number parses the cover sizes. Any failure is printed and ends parsing, keeping
 * what was already read.
 */
package app.dialog;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.PathConstants;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.BookPage;
import fenralix.app.dicabook.DesignInfo;
import fenralix.app.dicabook.PageInfo;

/**
 * 새 포토북 디자인 설정 파일(PathConstants.CONFIG_DIR 의 ixritra_{상품 번호 또는 설정 코드}.xml, 책의 설정 코드는 그 상품 번호)을
 * 읽는다: 분류(category id label → chapters), 디자인(design code name category tags 와 그 안의 item
 * type product number layout background deco → designs), 판형별 커버 크기(size product name
 * cover_width cover_height → bookPages, configs). 파일이 없으면 목록은 비어 있다.
 */
public final class BookConfigLoader {

    /**
     * The lists are filled only in the constructor; they stay empty when the file is missing or
     * cannot be parsed, and hold a partial result if an exception stops the loop midway.
     */
    public final ArrayList<PageInfo> chapters = new ArrayList<PageInfo>();
    public final ArrayList<DesignInfo> designs = new ArrayList<DesignInfo>();
    public final ArrayList<BookPage> bookPages = new ArrayList<BookPage>();
    /**
     * configs is the same list object as bookPages, not a copy.
     */
    public final ArrayList<BookPage> configs = bookPages;

    /**
     * The number becomes text before the lookup, so product 88 is tried as the key "88" and,
     * unless that string is itself a listed code, names ixritra_88.xml.
     */
    public BookConfigLoader(Context context, int product) {
        this(context, String.valueOf(product));
    }

    public BookConfigLoader(Context context, String key) {
        // a book's config code (BookUtils.IXRITRA_PRODUCT_CODES, e.g. "ixritra_88H") names its product's file
        int product = java.util.Arrays.asList(app.content.BookUtils.IXRITRA_PRODUCT_CODES).indexOf(key);
        // indexOf gives -1 for an unknown key; then, and also for index 0, the key itself goes
        // into the name, e.g. key "88" gives ixritra_88.xml, while a code found at index 5 gives
        // ixritra_5.xml.
        File file = new File(PathConstants.CONFIG_DIR + "ixritra_" + (product > 0 ? String.valueOf(product) : key) + ".xml");
        if (!file.exists()) {
            return;
        }
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                // Whitespace text, comments and other non-element nodes among the children are
                // skipped; the cast below relies on this check.
                if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element node = (Element) nodes.item(i);
                String tag = node.getNodeName();
                if (tag.equals("category")) {
                    PageInfo category = new PageInfo();
                    category.id = node.getAttribute("id");
                    category.label = node.getAttribute("label");
                    chapters.add(category);
                } else if (tag.equals("design")) {
                    designs.add(readDesign(node));
                } else if (tag.equals("size")) {
                    BookPage size = new BookPage();
                    size.productCode = node.getAttribute("product");
                    size.name = node.getAttribute("name");
                    size.coverWidth = number(node.getAttribute("cover_width"));
                    size.coverHeight = number(node.getAttribute("cover_height"));
                    bookPages.add(size);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so the constructor never throws for a bad
            // file.
            e.printStackTrace();
        }
    }

    private static DesignInfo readDesign(Element node) {
        DesignInfo design = new DesignInfo();
        // The chained assignments set both field names of each pair to the same text; a missing
        // attribute gives "" from getAttribute, not null.
        design.code = design.designCode = node.getAttribute("code");
        design.name = design.designName = node.getAttribute("name");
        design.category = design.categoryCode = node.getAttribute("category");
        design.tags = node.getAttribute("tags");
        // getElementsByTagName collects item elements at any depth under the design, not only its
        // direct children, in document order.
        NodeList items = node.getElementsByTagName("item");
        for (int j = 0; j < items.getLength(); j++) {
            Element itemNode = (Element) items.item(j);
            BackgroundItem item = new BackgroundItem(0);
            item.type = item.kind = itemNode.getAttribute("type");
            item.productCode = itemNode.getAttribute("product");
            item.number = itemNode.getAttribute("number");
            item.layout = itemNode.getAttribute("layout");
            // One background attribute fills four fields, so they start equal.
            item.background = item.fileName = item.imageName = item.resourceName = itemNode.getAttribute("background");
            item.deco = itemNode.getAttribute("deco");
            design.items.add(item);
        }
        return design;
    }

    /**
     * A missing attribute arrives as "", which fails to parse and yields 0, as does any
     * non-numeric text; "12.5" yields 12.5f.
     */
    private static float number(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
