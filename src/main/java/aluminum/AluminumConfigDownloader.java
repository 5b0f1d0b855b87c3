/*
 * Works from the aluminum config XML, whose local path Content.getConfig returns for CONFIG_URL;
 * loadDesigns stores a new path with saveConfig. parseItems, getSizeList, getPrice and loadDesigns
 * each reopen and reparse that file on every call, and nothing is cached. They return an empty
 * list or 0 when no path is known or parsing fails. The listed data files sit flat in the aluminum
 * folder under their last URL segment, as getLocalPath computes it. loadOptions reads one product
 * XML into the option activity's fields, and when asked it first fetches that XML by matching its
 * name against the config's file list.
 */
package aluminum;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import app.content.ImageUtils;
import app.content.PathConstants;
import util.Content;

/**
 * Aluminum frame data: its config (config.asp, with update_version and the files of the frame
 * data) and the files it lists, kept under the aluminum folder.
 */
public final class AluminumConfigDownloader {

    /**
     * Serves as the address the config is downloaded from and as the key under which Content keeps
     * the config's local path.
     */
    public static final String CONFIG_URL = "https://downloads.example//download/aluminum_s1/config.asp";

    private AluminumConfigDownloader() {
    }

    /** Downloads the config of url into the config folder; returns the file's path. */
    public static String download(String url) {
        // resolveUrl(url) goes into the file name, so each URL gets its own config file. The path
        // is returned whatever the download did.
        String path = PathConstants.CONFIG_DIR + "aluminum_" + ImageUtils.resolveUrl(url) + ".xml";
        ImageUtils.download(url, path);
        return path;
    }

    /** Where a listed file of the frame data is kept. */
    public static String getLocalPath(String urlOrName) {
        File dir = new File(PathConstants.ROOT_DIR + "aluminum/");
        // Creates the folder on every call so that a later write has somewhere to go; the mkdirs
        // result is ignored because it is false when the folder already exists.
        dir.mkdirs();
        // Keeps only the text after the last slash, so a URL and its bare name map to the same
        // file: ".../aluminum_s1/a.xml" and "a.xml" both give ROOT_DIR + "aluminum/a.xml". With no
        // slash, lastIndexOf is -1 and the whole string is kept.
        return dir.getPath() + "/" + urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
    }

    /**
     * The file URLs (the text of each "file" element) of the downloaded config; with onlyMissing,
     * only those not on the phone yet.
     */
    public static ArrayList parseItems(Context context, boolean onlyMissing) {
        ArrayList items = new ArrayList();
        String path = Content.getConfig(CONFIG_URL);
        // No known config path gives an empty list rather than an error.
        if (path == null) {
            return items;
        }
        try {
            InputStream in = new FileInputStream(path);
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                NodeList files = doc.getElementsByTagName("file");
                for (int i = 0; i < files.getLength(); i++) {
                    Node node = files.item(i);
                    // Surrounding whitespace is trimmed, and an empty file element is skipped by
                    // the next check.
                    String url = node.getTextContent().trim();
                    // With onlyMissing, a URL whose file already exists at getLocalPath is left
                    // out, so the result lists only what is not yet on the phone.
                    if (url.isEmpty() || (onlyMissing && new File(getLocalPath(url)).exists())) {
                        continue;
                    }
                    items.add(url);
                }
            } finally {
                // Closed in finally, so the stream is released even when parsing throws.
                in.close();
            }
        } catch (Exception e) {
            // On any parse or I/O failure, the URLs gathered before it are still returned.
            e.printStackTrace();
        }
        return items;
    }

    /** Records whether the frame data has been downloaded. */
    public static void setDownloaded(Context context, boolean downloaded) {
        // Stored under aluminum_downloaded in the shared app preferences. apply updates memory at
        // once and writes to disk in the background.
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putBoolean("aluminum_downloaded", downloaded).apply();
    }

    /**
     * The frame sizes the downloaded config lists (each "size" element: code and size attributes,
     * the size as "203x254 mm").
     */
    public static ArrayList<frame.ResolutionEntry> getSizeList(Context context) {
        // Rereads the whole config on each call; nothing is cached between calls.
        ArrayList<frame.ResolutionEntry> sizes = new ArrayList<>();
        String path = Content.getConfig(CONFIG_URL);
        if (path == null) {
            return sizes;
        }
        try (InputStream in = new FileInputStream(path)) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("size");
            for (int i = 0; i < list.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
                // A missing code or size attribute arrives as "", because DOM getAttribute returns
                // an empty string for absent attributes.
                sizes.add(new frame.ResolutionEntry(e.getAttribute("code"), e.getAttribute("size")));
            }
        } catch (Exception e) {
            // On failure, the sizes read before it are still returned.
            e.printStackTrace();
        }
        return sizes;
    }

    /** 설정의 크기(size 요소) 중 code 가 sizeCode 인 것의 값(price 속성); 없으면 0 */
    public static int getPrice(Context context, String sizeCode) {
        String path = Content.getConfig(CONFIG_URL);
        if (path == null) {
            return 0;
        }
        try (InputStream in = new FileInputStream(path)) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("size");
            for (int i = 0; i < list.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
                // The first size element whose code matches wins; later elements with the same
                // code are never read.
                if (e.getAttribute("code").equals(sizeCode)) {
                    // A missing or non-numeric price attribute throws NumberFormatException, which
                    // the catch below turns into 0.
                    return Integer.parseInt(e.getAttribute("price"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no code matches, when the config cannot be read, or after a bad price.
        return 0;
    }

    /** Same as getSizeList. */
    public static ArrayList<frame.ResolutionEntry> loadSizes(Context context) {
        return getSizeList(context);
    }

    /** The key of a frame template: size, design, orientation and colour codes joined by "_". */
    public static String getTemplateKey(Context context, String sizeCode, String designCode, String orientation, String colorCode) {
        // E.g. "8x10", "d1", "width" and "silver" give "8x10_d1_width_silver"; a null code appears
        // as the text "null".
        return sizeCode + "_" + designCode + "_" + orientation + "_" + colorCode;
    }

    /**
     * 크기, 틀 색, 방향, 틀 종류로 정해지는 액자 틀 그림의 로컬 경로 (예: .../aluminum/design/8x10_silver_width_0.png).
     * 미리보기가 사진 위에 덮어 그린다.
     */
    public static String buildDesignPath(Context context, Object size, Object frameColor, Object direction, Object frameType) {
        File dir = new File(PathConstants.ROOT_DIR + "aluminum/design/");
        dir.mkdirs();
        // The Object arguments are joined by string conversion, so a null becomes "null" in the
        // file name. Only the folder is created here; the png file itself is neither checked nor
        // written.
        return dir.getPath() + "/" + size + "_" + frameColor + "_" + direction + "_" + frameType + ".png";
    }

    /**
     * 설정(config.asp)의 디자인들 (design 요소: id, name, thumb, xml 속성). 설정은 이 화면 앞에서 UpdateCheckTask 가
     * 받아 두므로, downloadMissing 이면 설정이 없을 때만 받는다. 설정이 없거나 읽지 못하면 빈 목록이다.
     */
    public static ArrayList<fenralix.app.dicabook.DesignEntry> loadDesigns(Context context, boolean downloadMissing) {
        ArrayList<fenralix.app.dicabook.DesignEntry> designs = new ArrayList<>();
        String path = Content.getConfig(CONFIG_URL);
        // A recorded path whose file has since been deleted also triggers a new download when
        // downloadMissing is set.
        if (downloadMissing && (path == null || !new File(path).exists())) {
            path = download(CONFIG_URL);
            // Saving the new path lets later getConfig calls, such as those in parseItems,
            // getSizeList and getPrice, find the same file.
            Content.saveConfig(CONFIG_URL, path);
        }
        // If path is still null (no config and no download), opening throws, and the catch returns
        // an empty list.
        try (InputStream in = new FileInputStream(path)) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("design");
            for (int i = 0; i < list.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
                fenralix.app.dicabook.DesignEntry design = new fenralix.app.dicabook.DesignEntry();
                // Attributes missing from an element leave the matching field as "".
                design.id = e.getAttribute("id");
                design.name = e.getAttribute("name");
                design.thumb = e.getAttribute("thumb");
                design.xml = e.getAttribute("xml");
                designs.add(design);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return designs;
    }

    /**
     * 고른 상품(activity.product)의 xml 을 (downloadMissing 이고 업데이트 때 받아 두지 않았으면 설정의 file 목록에서 같은
     * 이름의 주소로 받아) 옵션을 읽는다: size 요소(code, value, background, layout, deco)들이 고를 크기이고 첫 것이
     * sizeOption 이자 디자인의 첫 바탕(PhotoProcessTask 16 이 읽는다),
     * color 와 direction 요소의 첫 value 가 틀 색과 방향, frame 요소(name)들이 고를 틀이다. 첫 틀을 고른 것으로 둔다.
     */
    public static void loadOptions(fenralix.app.aluminum.AluminumFrameOptionActivity activity, boolean downloadMissing) {
        // The product's xml name maps to a flat file in the aluminum folder, the same place the
        // URLs from parseItems map to.
        String path = getLocalPath(activity.product.xml);
        if (downloadMissing && !new File(path).exists()) {
            // 상품 xml 은 이름으로 적혀 있고(크기 코드가 이름의 둘째 마디다), 그 주소는 설정의 file 목록에 있다
            for (Object url : parseItems(activity, false)) {
                // Every config URL whose last segment equals the product file name is downloaded
                // to that path; a match does not end the loop.
                if (getLocalPath((String) url).equals(path)) {
                    ImageUtils.download((String) url, path);
                }
            }
        }
        // If the file is still missing, opening throws and the catch leaves the activity's lists
        // and choices as they were.
        try (InputStream in = new FileInputStream(path)) {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList sizes = doc.getElementsByTagName("size");
            // Cleared only after the file opens, so a reread replaces the earlier options instead
            // of adding to them.
            activity.sizes.clear();
            for (int i = 0; i < sizes.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) sizes.item(i);
                fenralix.app.dicabook.BackgroundItem option = new fenralix.app.dicabook.BackgroundItem(0);
                option.code = e.getAttribute("code");
                option.value = e.getAttribute("value");
                option.background = e.getAttribute("background");
                option.layout = e.getAttribute("layout");
                option.deco = e.getAttribute("deco");
                activity.sizes.add(option);
            }
            if (!activity.sizes.isEmpty()) {
                activity.sizeOption = (fenralix.app.dicabook.BackgroundItem) activity.sizes.get(0);
                // Inserted at index 0, ahead of the design's own backgrounds; each successful call
                // inserts it again.
                activity.design.backgrounds.add(0, activity.sizeOption);
            }
            NodeList colors = doc.getElementsByTagName("color");
            if (colors.getLength() > 0) {
                // Only the first color and the first direction are used. If there are none, the
                // activity keeps its previous values.
                activity.frameColor = ((org.w3c.dom.Element) colors.item(0)).getAttribute("value");
            }
            NodeList directions = doc.getElementsByTagName("direction");
            if (directions.getLength() > 0) {
                activity.direction = ((org.w3c.dom.Element) directions.item(0)).getAttribute("value");
            }
            // Cleared whether or not the file lists any frames, so a product without frame
            // elements ends with an empty list.
            activity.frames.clear();
            NodeList frames = doc.getElementsByTagName("frame");
            for (int i = 0; i < frames.getLength(); i++) {
                activity.frames.add(new fenralix.app.dicabook.FrameOption(((org.w3c.dom.Element) frames.item(i)).getAttribute("name")));
            }
            if (!activity.frames.isEmpty()) {
                activity.selectedFrame = (fenralix.app.dicabook.FrameOption) activity.frames.get(0);
                // frameType holds the same name as the selected frame.
                activity.frameType = activity.selectedFrame.name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 주문서에 보이는 크기와 마감 글: 설정의 크기 목록에서 size 코드의 크기(예 "203x254 mm"), 없으면 코드 그대로,
     * 마감이 있으면 " / 마감" 을 붙인다.
     */
    public static String getConfigLabel(String name, String type, String size, String finish, Context context) {
        // A null size starts as "", and no entry code equals null, so the label stays empty.
        String label = size == null ? "" : size;
        // Each call rereads the whole config through getSizeList.
        for (frame.ResolutionEntry entry : getSizeList(context)) {
            if (entry.code.equals(size)) {
                label = entry.size;
                break;
            }
        }
        // E.g. size "8x10" listed as "203x254 mm" with finish "Gloss" gives "203x254 mm / Gloss";
        // an unlisted code "X1" with no finish gives "X1".
        return finish == null || finish.isEmpty() ? label : label + " / " + finish;
    }
}
