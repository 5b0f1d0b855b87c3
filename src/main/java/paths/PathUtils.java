package paths;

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
import fenralix.app.dicabook.DesignInfo;

import app.content.PathConstants;
import app.model.PriceInfo;

/**
 * PathUtils - 텀블러·스티커형 상품: 상품 자료 폴더의 경로와 상품 코드의 가격.
 */
public final class PathUtils {
    /** 가격 목록을 저장하는 설정 이름 */
    public static final String PRICE_KEY = "photolog_tumbler_print_price";

    private PathUtils() {
    }

    /** 주소나 파일 이름에 맞는, 이 상품 자료 폴더 안의 경로 */
    public static String getLocalPath(String urlOrName) {
        String name = urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
        File dir = new File(PathConstants.ROOT_DIR + "tumbler/");
        dir.mkdirs();
        return dir.getPath() + "/" + name;
    }

    /** 상품 코드의 가격; 목록에 없으면 0 */
    public static int getPrice(Context context, String code) {
        PriceInfo info = PriceInfo.find(context, PRICE_KEY, code);
        return info == null ? 0 : info.price;
    }

    public static final String DESIGN_URL = "https://files.photoprint.example//download/tumbler_s1/design_s1.xml";

    /**
     * 텀블러 디자인 목록 (DesignInfo, 크기와 레이아웃 포함): 목록을 내려받아 읽는다. 받지 못하면 전에 받은 것을 읽는다.
     */
    public static ArrayList loadDesigns(Context context) {
        String path = getLocalPath(DESIGN_URL);
        ImageUtils.download(DESIGN_URL, path);
        return readDesigns(path);
    }

    /**
     * 디자인 목록 xml (design 마다 code, name, size, thumb 와 레이아웃 item 의 xml/thumb 주소) 을 읽는다.
     * 파일이 없거나 읽지 못하면 빈 목록이다.
     */
    private static ArrayList readDesigns(String path) {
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
                    design.code = childText(element, "code");
                    design.designCode = design.code;
                    design.name = childText(element, "name");
                    design.designName = design.name;
                    design.size = childText(element, "size");
                    design.imagePath = childText(element, "thumb");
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

    private static String childText(Element element, String name) {
        NodeList list = element.getElementsByTagName(name);
        if (list.getLength() == 0) {
            return "";
        }
        return list.item(0).getTextContent().trim();
    }
}
