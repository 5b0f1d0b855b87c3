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

    public static final String CONFIG_URL = "https://downloads.example//download/aluminum_s1/config.asp";

    private AluminumConfigDownloader() {
    }

    /** Downloads the config of url into the config folder; returns the file's path. */
    public static String download(String url) {
        String path = PathConstants.CONFIG_DIR + "aluminum_" + ImageUtils.resolveUrl(url) + ".xml";
        ImageUtils.download(url, path);
        return path;
    }

    /** Where a listed file of the frame data is kept. */
    public static String getLocalPath(String urlOrName) {
        File dir = new File(PathConstants.ROOT_DIR + "aluminum/");
        dir.mkdirs();
        return dir.getPath() + "/" + urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
    }

    /**
     * The file URLs (the text of each "file" element) of the downloaded config; with onlyMissing,
     * only those not on the phone yet.
     */
    public static ArrayList parseItems(Context context, boolean onlyMissing) {
        ArrayList items = new ArrayList();
        String path = Content.getConfig(CONFIG_URL);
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
                    String url = node.getTextContent().trim();
                    if (url.isEmpty() || (onlyMissing && new File(getLocalPath(url)).exists())) {
                        continue;
                    }
                    items.add(url);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /** Records whether the frame data has been downloaded. */
    public static void setDownloaded(Context context, boolean downloaded) {
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putBoolean("aluminum_downloaded", downloaded).apply();
    }

    /**
     * The frame sizes the downloaded config lists (each "size" element: code and size attributes,
     * the size as "203x254 mm").
     */
    public static ArrayList<frame.ResolutionEntry> getSizeList(Context context) {
        ArrayList<frame.ResolutionEntry> sizes = new ArrayList<>();
        String path = Content.getConfig(CONFIG_URL);
        if (path == null) {
            return sizes;
        }
        try (InputStream in = new FileInputStream(path)) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("size");
            for (int i = 0; i < list.getLength(); i++) {
                org.w3c.dom.Element e = (org.w3c.dom.Element) list.item(i);
                sizes.add(new frame.ResolutionEntry(e.getAttribute("code"), e.getAttribute("size")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sizes;
    }

    /** Same as getSizeList. */
    public static ArrayList<frame.ResolutionEntry> loadSizes(Context context) {
        return getSizeList(context);
    }

    /** The key of a frame template: size, design, orientation and colour codes joined by "_". */
    public static String getTemplateKey(Context context, String sizeCode, String designCode, String orientation, String colorCode) {
        return sizeCode + "_" + designCode + "_" + orientation + "_" + colorCode;
    }
}
