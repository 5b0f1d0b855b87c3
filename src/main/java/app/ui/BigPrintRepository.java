/*
 * Holds big print data in static fields shared across the app, refreshed by load from the server's
 * config.asp saved under the bigprint folder. load replaces items, targets and products, reads the
 * version, and then sets designs from the same file. items and targets line up by index, so the
 * file at items[i] is saved to targets[i]. BigPrintTask copies version and designs from here when
 * it starts. loadConfig, getTemplatePath and getOptionLabel are helpers over the layout folder,
 * template file names and cart labels.
 */
package app.ui;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import aluminum.AluminumInfo;
import aluminum.PageRect;
import app.content.ImageUtils;
import app.content.PathConstants;
import ui.BaseActivity2;
import ui.PrintConfig;

/**
 * BigPrintRepository - 대형출력 자료: 서버 config.asp 의 판(update_version), 받을 파일(file, 받을
 * 곳은 targets), 상품(product: code, name, size, price), 디자인(design: code, name, 배치 item 의 xml 과 thumb).
 * 자료는 bigprint/ 폴더에 둔다.
 */
public final class BigPrintRepository {
    public static final String CONFIG_URL = "https://downloads.example//download/bigprint_s1/config.asp";

    /**
     * load does not reset this, so a config without update_version, or a failed parse, keeps the
     * previous version.
     */
    public static int version;
    /** 받을 파일 주소들과 같은 자리의 받을 곳들 */
    public static ArrayList items = new ArrayList();
    public static ArrayList targets = new ArrayList();
    /** 상품(ProductOption)들, 상품 번호(Product 0, 1, 2)의 자리 */
    public static ArrayList products = new ArrayList();
    /** 디자인(DesignInfo)들: 첫 배치(layouts 의 BookLayout)의 xml 과 미리보기는 업데이트가 받는다 */
    public static ArrayList designs = new ArrayList();

    private BigPrintRepository() {
    }

    /**
     * mkdirs runs on every call, so the folder exists before any download writes into it; the
     * returned path always ends in a slash.
     */
    private static String dir() {
        File dir = new File(PathConstants.ROOT_DIR + "bigprint/");
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    /** config.asp 를 받아 판, 받을 파일, 상품을 읽는다 */
    public static synchronized void load(Context context) {
        // Synchronized on the class, so two loads cannot interleave their downloads and list
        // replacements.
        String path = dir() + "config.asp";
        ImageUtils.download(CONFIG_URL, path);
        // The lists are replaced after the download attempt and before parsing. A parse failure
        // therefore leaves the new lists filled only up to the failing node.
        items = new ArrayList();
        targets = new ArrayList();
        products = new ArrayList();
        try (InputStream in = new FileInputStream(path)) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (node.getNodeName().equals("update_version")) {
                    version = Integer.parseInt(node.getTextContent().trim());
                } else if (node.getNodeName().equals("file")) {
                    String url = node.getTextContent().trim();
                    items.add(url);
                    // The target file name is the part of the address after its last slash, so an
                    // address ending in /a/b.png is saved as bigprint/b.png; an address without a
                    // slash keeps its whole text as the name.
                    targets.add(dir() + url.substring(url.lastIndexOf('/') + 1));
                } else if (node.getNodeName().equals("product")) {
                    Element e = (Element) node;
                    ProductOption option = new ProductOption();
                    option.code = e.getAttribute("code");
                    option.name = e.getAttribute("name");
                    option.size = e.getAttribute("size");
                    // A missing or non-numeric price throws, which ends the parse: this product
                    // and every node after it are left out.
                    option.price = Integer.parseInt(e.getAttribute("price"));
                    products.add(option);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // designs is read from the same config file even when the parse above failed.
        designs = androidx.datastore.preferences.protobuf.r0_2.readDesigns(path);
    }

    /**
     * 대형출력 배치 폴더의 배치 파일(layout)에서 사진 고르기 화면이 읽는 한 장의 배치: 면 크기(page 의 width, height)와
     * 사진 틀(imageFrame)들. 읽지 못하면 빈 배치.
     */
    public static PrintConfig loadConfig(String layout) {
        PrintConfig config = new PrintConfig();
        Node page = AluminumInfo.readPage(PathConstants.bigPrintLayoutDir + layout);
        // A missing or unreadable layout gives a config with default size and no frames, never
        // null.
        if (page == null) {
            return config;
        }
        config.width = AluminumInfo.number(page, "width");
        config.height = AluminumInfo.number(page, "height");
        for (Node node : AluminumInfo.elements(page, "imageFrame")) {
            // Frames are added in document order.
            config.frames.add(PageRect.read(new BaseActivity2(), node));
        }
        return config;
    }

    /** 크기, 재질, 방향, 용지에 맞는 배치 파일 경로 */
    public static String getTemplatePath(Context context, String sizeName, String material, String orientation, int paperType) {
        // For example, size A1, material canvas, orientation width and paper type 10 give
        // bigprint/template/A1_canvas_width_10.xml; context is not used.
        return dir() + "template/" + sizeName + "_" + material + "_" + orientation + "_" + paperType + ".xml";
    }

    /** 장바구니에 보일 옵션 글: 크기 / 재질 / 옵션 (mode 는 재질 번호, 재질은 materialKey 로 받는다) */
    public static String getOptionLabel(String sizeLabel, String materialKey, String option, int mode, Context context) {
        // Any material key other than canvas shows as 용지, and mode and context do not affect the
        // label. For example, 60x90, canvas and frame give "60x90 / 캔버스 / frame"; a null or empty
        // option drops the last part.
        String material = materialKey.equals("canvas") ? "캔버스" : "용지";
        StringBuilder label = new StringBuilder(sizeLabel).append(" / ").append(material);
        if (option != null && option.length() > 0) {
            label.append(" / ").append(option);
        }
        return label.toString();
    }
}
