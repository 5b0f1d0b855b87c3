/*
 * Static helpers for app-start price lists and design lists. Prices are kept as JSON text in the
 * shared app preferences and looked up by product code and option index. The card sleeve and X
 * banner design lists are downloaded into the config folder and parsed into DesignInfo objects.
 * Parsing always reads the local file after any download attempt. Any failure while parsing is
 * printed, and the designs read before it are returned.
 */
package androidx.datastore.preferences.protobuf;

import android.content.Context;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.ImageUtils;
import app.content.PathConstants;
import fenralix.app.dicabook.BackgroundItem;
import fenralix.app.dicabook.DesignInfo;

/**
 * Outlined helpers of the app (no library holds them): the acrylic print price list of the app
 * start information, and the card sleeve design list.
 */
public final class r0_2 {

    /**
     * Settings key of the acrylic print (HX) price list.
     */
    public static final String ACRYL_PRICE_KEY = "photolog_acryl_print_price";

    /**
     * Card sleeve design list on the server and its local copy.
     */
    public static final String CARD_SLEEVE_CONFIG_URL = "https://app100.ixritra-service.example//download/cardsleeve_s1/config.asp";
    /**
     * A fixed path under CONFIG_DIR, so every call to A shares one local copy of the card sleeve
     * list.
     */
    public static final String CARD_SLEEVE_CONFIG_PATH = PathConstants.CONFIG_DIR + "cardsleeve_config.xml";

    private r0_2() {
    }

    /**
     * Saves the acrylic print price list of the app start information.
     */
    public static void I(Context context, JSONArray prices) {
        // commit writes to disk before returning, unlike AnalyticsEvent.savePrices, which uses
        // apply.
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                .putString(ACRYL_PRICE_KEY, prices.toString()).commit();
    }

    /**
     * The card sleeve designs (DesignInfo, each with its background files). With refresh the
     * list is downloaded again first; otherwise the local copy is read. No copy gives an empty
     * list.
     */
    public static ArrayList A(Context context, boolean refresh) {
        ArrayList designs = new ArrayList();
        // A missing local copy forces a download even when refresh is false.
        if (refresh || !new File(CARD_SLEEVE_CONFIG_PATH).exists()) {
            ImageUtils.prepare(context);
            ImageUtils.download(CARD_SLEEVE_CONFIG_URL, CARD_SLEEVE_CONFIG_PATH);
        }
        File file = new File(CARD_SLEEVE_CONFIG_PATH);
        // If no file exists after the download attempt, the result is empty.
        if (!file.exists()) {
            return designs;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                // getElementsByTagName searches all descendants of the root, so design elements
                // are found at any depth.
                NodeList nodes = doc.getDocumentElement().getElementsByTagName("design");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    DesignInfo design = new DesignInfo();
                    design.designId = childText(element, "id");
                    design.name = design.designName = childText(element, "name"); // the order sheet and the cart show name
                    design.designCode = childText(element, "code");
                    design.productCode = childText(element, "product_code"); // the order and the upload send it
                    NodeList backgrounds = element.getElementsByTagName("background");
                    for (int j = 0; j < backgrounds.getLength(); j++) {
                        // Each background element's trimmed text becomes one BackgroundItem, in
                        // document order.
                        design.backgrounds.add(new BackgroundItem(backgrounds.item(j).getTextContent().trim()));
                    }
                    designs.add(design);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // On failure, the designs parsed before it are still returned.
            e.printStackTrace();
        }
        return designs;
    }

    /**
     * Takes the first descendant with that name in document order and returns its trimmed text, or
     * "" when there is none.
     */
    private static String childText(Element element, String name) {
        NodeList list = element.getElementsByTagName(name);
        if (list.getLength() == 0) {
            return "";
        }
        Node node = list.item(0);
        return node.getTextContent().trim();
    }

    public static final String XBANNER_DESIGN_URL = "https://files.photoprint.example//download/xbanner_s2/design_s1.xml";

    /**
     * X배너 디자인 목록 (DesignInfo, 크기와 레이아웃 포함): 목록을 내려받아 읽는다. 받지 못하면 전에 받은 것을 읽는다.
     */
    public static ArrayList z(Context context) {
        // Downloads again into the same fixed file on every call, unlike A, which downloads only
        // on refresh or when the copy is missing.
        String path = PathConstants.CONFIG_DIR + "xbanner_design.xml";
        ImageUtils.prepare(context);
        ImageUtils.download(XBANNER_DESIGN_URL, path);
        // readDesigns returns an empty list when no file is there.
        return readDesigns(path);
    }

    /** X배너 레이아웃 파일(주소나 이름)의 로컬 경로 */
    public static String B(String urlOrName) {
        // E.g. ".../layout/a1.xml" and "a1.xml" both give ROOT_DIR + "xbanner/a1.xml"; the folder
        // is created on every call.
        String name = urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
        File dir = new File(PathConstants.ROOT_DIR + "xbanner/");
        dir.mkdirs();
        return dir.getPath() + "/" + name;
    }

    /**
     * 상품 코드의 option 번째 가격 (앱 시작 정보의 가격 목록에서 그 코드의 option 번째 줄, 없으면 첫 줄의 price).
     * 목록에 코드가 없으면 0.
     */
    public static int y(Context context, String code, int option) {
        return optionPrice(context, ACRYL_PRICE_KEY, code, option);
    }

    /** 설정 key 에 둔 가격 목록에서 상품 코드의 option 번째 가격 (없으면 그 코드의 첫 가격, 코드가 없으면 0) */
    public static int optionPrice(Context context, String key, String code, int option) {
        // An absent key reads as "", which returns 0 without any parsing.
        String json = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString(key, "");
        if (json.isEmpty() || code == null) {
            return 0;
        }
        try {
            JSONArray array = new JSONArray(json);
            // first keeps the price of the first entry with this code; seen counts how many
            // matching entries have been passed.
            int first = -1;
            int seen = 0;
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject o = array.getJSONObject(i);
                // optString gives "" for an entry without a code, so such entries never match a
                // non-empty code.
                if (!code.equals(o.optString("code"))) {
                    continue;
                }
                if (first < 0) {
                    // optInt gives 0 when price is missing or not a number.
                    first = o.optInt("price");
                }
                // With entries A:1000, B:500, A:1500 and code A, option 0 returns 1000 and option
                // 1 returns 1500; option 5 runs past the end and returns first, 1000.
                if (seen == option) {
                    return o.optInt("price");
                }
                seen++;
            }
            return first < 0 ? 0 : first;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 디자인 목록 xml (design 마다 code, name, size, thumb 와 레이아웃 item 의 xml/thumb 주소) 을 읽는다.
     * 파일이 없거나 읽지 못하면 빈 목록이다 (텀블러 디자인 목록도 이것으로 읽는다).
     */
    public static ArrayList readDesigns(String path) {
        ArrayList designs = new ArrayList();
        File file = new File(path);
        if (!file.exists()) {
            return designs;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                NodeList nodes = doc.getDocumentElement().getElementsByTagName("design");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    DesignInfo design = new DesignInfo();
                    // code and name are copied into designCode and designName, so readers of
                    // either field see the same value.
                    design.code = childText(element, "code");
                    design.designCode = design.code;
                    design.name = childText(element, "name");
                    design.designName = design.name;
                    design.size = childText(element, "size");
                    design.imagePath = childText(element, "thumb");
                    // Each item descendant of this design becomes one layout, in document order; a
                    // missing xml or thumb attribute gives "".
                    NodeList items = element.getElementsByTagName("item");
                    for (int j = 0; j < items.getLength(); j++) {
                        Element item = (Element) items.item(j);
                        fenralix.app.dicabook.BookLayout layout = new fenralix.app.dicabook.BookLayout(0);
                        layout.xml = item.getAttribute("xml");
                        layout.thumb = item.getAttribute("thumb");
                        design.layouts.add(layout);
                    }
                    designs.add(design);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return designs;
    }
}
