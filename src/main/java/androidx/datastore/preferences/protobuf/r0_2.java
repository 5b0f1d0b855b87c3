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
    public static final String CARD_SLEEVE_CONFIG_PATH = PathConstants.CONFIG_DIR + "cardsleeve_config.xml";

    private r0_2() {
    }

    /**
     * Saves the acrylic print price list of the app start information.
     */
    public static void I(Context context, JSONArray prices) {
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
        if (refresh || !new File(CARD_SLEEVE_CONFIG_PATH).exists()) {
            ImageUtils.prepare(context);
            ImageUtils.download(CARD_SLEEVE_CONFIG_URL, CARD_SLEEVE_CONFIG_PATH);
        }
        File file = new File(CARD_SLEEVE_CONFIG_PATH);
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
                    design.designId = childText(element, "id");
                    design.designName = childText(element, "name");
                    design.designCode = childText(element, "code");
                    NodeList backgrounds = element.getElementsByTagName("background");
                    for (int j = 0; j < backgrounds.getLength(); j++) {
                        design.backgrounds.add(new BackgroundItem(backgrounds.item(j).getTextContent().trim()));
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

    private static String childText(Element element, String name) {
        NodeList list = element.getElementsByTagName(name);
        if (list.getLength() == 0) {
            return "";
        }
        Node node = list.item(0);
        return node.getTextContent().trim();
    }
}
