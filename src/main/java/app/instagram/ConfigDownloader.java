/*
 * Fetches the diagonal frame config and reads its XML into sizes, designs, frames and layouts.
 * Content.getConfig(CONFIG_URL) finds the saved config file, and every reader parses that file
 * again through elements or parseItems, so no parsed state is kept between calls. getLocalPath
 * maps resource files into the diagonal folder; parseItems uses it to skip files already present
 * and loadLayout uses it to find layout files. Separately, design ID photo prices are kept as JSON
 * text in shared preferences under DESIGN_ID_PRICE_KEY.
 */
package app.instagram;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import aluminum.AluminumInfo;
import app.content.ImageUtils;
import app.content.PathConstants;
import fenralix.app.dicabook.BookPage;
import util.Content;

/**
 * ConfigDownloader - 사선 액자 자료: 설정(config.asp, update_version 과 자료 파일 목록, 크기 목록)과
 * 그 파일들을 diagonal 폴더에 둔다. 알루미늄 액자의 AluminumConfigDownloader 와 같은 꼴이다.
 */
public final class ConfigDownloader {

    /**
     * Every reader passes this string to Content.getConfig, and when that returns null the readers
     * return empty lists.
     */
    public static final String CONFIG_URL = "https://downloads.example/download/diagonal_s1/config.asp";

    private ConfigDownloader() {
    }

    /** url 의 설정을 설정 폴더에 받고 그 파일 경로를 돌려준다. */
    public static String download(String url) {
        // The file name embeds ImageUtils.resolveUrl(url), and the path is returned whatever the
        // download's outcome.
        String path = PathConstants.CONFIG_DIR + "diagonal_" + ImageUtils.resolveUrl(url) + ".xml";
        ImageUtils.download(url, path);
        return path;
    }

    /** 사선 액자 자료 파일 하나가 놓이는 곳 */
    public static String getLocalPath(String urlOrName) {
        // mkdirs runs on every call so the folder exists before anyone writes to it; when the
        // folder already exists it simply returns false.
        File dir = new File(PathConstants.ROOT_DIR + "diagonal/");
        dir.mkdirs();
        // Only the text after the last slash is kept, so a url ending in a/b/c.png and the bare
        // name c.png map to the same file; with no slash, lastIndexOf gives -1 and the whole
        // string is used.
        return dir.getPath() + "/" + urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
    }

    /** 받아 둔 설정의 "file" 요소들(자료 파일 주소). onlyMissing 이면 폰에 아직 없는 것만. */
    public static ArrayList parseItems(Context context, boolean onlyMissing) {
        ArrayList items = new ArrayList();
        String path = Content.getConfig(CONFIG_URL);
        // When no config has been recorded, the result is an empty list rather than an error.
        if (path == null) {
            return items;
        }
        try (InputStream in = new FileInputStream(path)) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList files = doc.getElementsByTagName("file");
            for (int i = 0; i < files.getLength(); i++) {
                Node node = files.item(i);
                String url = node.getTextContent().trim();
                // Blank entries are skipped; with onlyMissing, an entry whose file already exists
                // at its getLocalPath location is skipped as well.
                if (url.isEmpty() || (onlyMissing && new File(getLocalPath(url)).exists())) {
                    continue;
                }
                items.add(url);
            }
        } catch (Exception e) {
            // A read or parse failure is logged, and the urls gathered so far are still returned.
            e.printStackTrace();
        }
        return items;
    }

    /** 사선 액자 자료를 받았는지 적어 둔다. */
    public static void setDownloaded(Context context, boolean downloaded) {
        // apply writes the flag asynchronously.
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putBoolean("diagonal_downloaded", downloaded).apply();
    }

    /** 받아 둔 설정의 크기 목록 ("size" 요소마다 name, code, size 속성) */
    public static ArrayList<CheckChangeListener> getTemplateSizes(Context context) {
        ArrayList<CheckChangeListener> sizes = new ArrayList<>();
        // Each call reads and parses the config file again.
        for (Element e : elements("size")) {
            sizes.add(new CheckChangeListener(e.getAttribute("name"), e.getAttribute("code"), e.getAttribute("size")));
        }
        return sizes;
    }

    /** getTemplateSizes 와 같다. */
    public static ArrayList<CheckChangeListener> loadSizes(Context context) {
        return getTemplateSizes(context);
    }

    /**
     * 미리보기에 얹을 틀 그림: 틀 번호, 배치, 방향, 좌표 코드를 "_" 로 이은 열쇠. 그 이름의 그림이 폰에 있으면
     * 그 경로를, 없으면 열쇠를 돌려준다 (그리는 쪽이 diagonal/template/ 에서 찾는다).
     */
    public static String getTemplatePath(Context context, String templateId, String layoutPath, String direction, String coordinates) {
        // For templateId "A", layoutPath "B", direction "width" and coordinates "C", the key is
        // "A_B_width_C" and the file checked is diagonal/template/A_B_width_C.png under the root
        // folder.
        String key = templateId + "_" + layoutPath + "_" + direction + "_" + coordinates;
        File file = new File(PathConstants.ROOT_DIR + "diagonal/template/" + key + ".png");
        return file.isFile() ? file.getPath() : key;
    }

    /**
     * 받아 둔 설정의 디자인들 ("design" 요소: code, name, template(크기 이름), layout(배치 파일), direction, coordinates,
     * photo_count) 을 사진 고르기 화면이 받는 액자 정보로: 크기 이름의 크기 코드(templateCode)와 값(price)도 둔다.
     */
    public static ArrayList<CardProductInfo> loadDesigns(Context context) {
        ArrayList<CardProductInfo> designs = new ArrayList<>();
        // The size elements are read once before the loop and matched by name for every design.
        ArrayList<Element> sizes = elements("size");
        for (Element e : elements("design")) {
            CardProductInfo info = new CardProductInfo();
            info.productName = info.designCode = e.getAttribute("code");
            info.name = e.getAttribute("name");
            info.type = "frame";
            info.templateId = e.getAttribute("template");
            info.layoutPath = e.getAttribute("layout");
            info.direction = e.getAttribute("direction");
            info.coordinates = e.getAttribute("coordinates");
            // A missing or non-numeric photo_count, like a bad price below, makes parseInt throw
            // NumberFormatException, which this method does not catch.
            info.photoCount = Integer.parseInt(e.getAttribute("photo_count"));
            // There is no break, so the last size whose name matches wins. With no match,
            // templateCode and sizeCode stay empty and price stays 0.
            for (Element size : sizes) {
                if (size.getAttribute("name").equals(info.templateId)) {
                    info.templateCode = info.sizeCode = size.getAttribute("code"); // the order and the upload read sizeCode
                    info.price = Integer.parseInt(size.getAttribute("price"));
                }
            }
            designs.add(info);
        }
        return designs;
    }

    /** 받아 둔 설정의 고를 수 있는 액자 ("frame" 요소: code, name) */
    public static ArrayList<BookPage> loadFrames(Context context) {
        ArrayList<BookPage> frames = new ArrayList<>();
        for (Element e : elements("frame")) {
            BookPage frame = new BookPage();
            frame.code = e.getAttribute("code");
            frame.name = e.getAttribute("name");
            frames.add(frame);
        }
        return frames;
    }

    /** 사선 액자 자료 폴더의 배치 파일(layoutPath)을 읽은 배치; 읽지 못하면 빈 배치 */
    public static PageLayout loadLayout(String layoutPath) {
        PageLayout layout = new PageLayout();
        layout.layoutFile = layoutPath;
        // When AluminumInfo.readPage returns null, the layout is returned with only layoutFile
        // set.
        org.w3c.dom.Node page = AluminumInfo.readPage(getLocalPath(layoutPath));
        if (page != null) {
            layout.readPage(page);
        }
        return layout;
    }

    private static ArrayList<Element> elements(String tag) {
        ArrayList<Element> list = new ArrayList<>();
        String path = Content.getConfig(CONFIG_URL);
        if (path == null) {
            return list;
        }
        try (InputStream in = new FileInputStream(path)) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
            for (int i = 0; i < nodes.getLength(); i++) {
                // getElementsByTagName returns only element nodes, so the cast holds.
                list.add((Element) nodes.item(i));
            }
        } catch (Exception e) {
            // On failure the error is logged and the elements read so far are returned, possibly
            // none.
            e.printStackTrace();
        }
        return list;
    }

    /** 디자인 증명사진 가격 목록을 저장하는 설정 이름 */
    public static final String DESIGN_ID_PRICE_KEY = "photolog_design_idn_print_price";

    /** 앱 시작 정보의 디자인 증명사진 가격 목록을 저장한다 */
    public static void savePrices(Context context, org.json.JSONArray prices) {
        // The whole array is stored as its JSON text and replaces any earlier list.
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putString(DESIGN_ID_PRICE_KEY, prices.toString()).apply();
    }

    /** 디자인 증명사진 코드의 가격 (저장된 가격 목록에서); 목록에 없으면 null */
    public static app.model.PriceInfo download(Context context, String code) {
        // This overload shares the download name but only looks up the code in the saved list
        // under DESIGN_ID_PRICE_KEY.
        return app.model.PriceInfo.find(context, DESIGN_ID_PRICE_KEY, code);
    }
}
