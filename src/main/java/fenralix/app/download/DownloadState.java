/*
 * Tracks whether the frame design data must be refreshed and keeps the downloaded single and mat
 * frame design lists. check downloads the server config into the local photoframe directory and
 * compares its update_version with the version saved in preferences. It then either flags a
 * refresh (inProgress, downloadSize) or loads the stored lists. update parses that same cached
 * file, so check must run first; update rebuilds both lists, persists them with store, then
 * records the new version. All state is static and shared by every caller.
 */
package fenralix.app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.content.Context;
import app.content.ImageUtils;
import app.content.PathConstants;
import app.model.ProductDesign;

/**
 * 액자 디자인 자료의 상태: 갱신(내려받기)이 필요한지, 받을 크기(MB), 받아 둔 단독 액자와 매트 액자
 * 디자인 목록. 목록은 받은 뒤 store 로 저장되고 load 로 다시 읽힌다. check 가 서버의 설정(config.asp)으로
 * 갱신이 필요한지 보고, update 가 설정의 액자 디자인들을 받아 둔다.
 */
public final class DownloadState {
    /** 액자 자료를 먼저 내려받아야 하는지 (받는 중이거나 새 버전이 있을 때) */
    public static boolean inProgress = false;
    /** 받을 자료의 크기 (MB) */
    public static int downloadSize = 0;
    /**
     * Both lists are replaced wholesale by load and update rather than edited in place, so a
     * caller holding an old reference keeps seeing the old list.
     */
    public static ArrayList<ProductDesign> singleFrames = new ArrayList<>();
    public static ArrayList<ProductDesign> matFrames = new ArrayList<>();

    private DownloadState() {
    }

    private static File file() {
        return new File(PathConstants.ROOT_DIR + "photoframe/designs.dat");
    }

    /** 저장해 둔 디자인 목록을 다시 읽는다. 저장된 것이 없으면 목록은 그대로이다. */
    @SuppressWarnings("unchecked")
    public static void load() {
        File file = file();
        if (!file.exists()) {
            return;
        }
        // Reads the two lists in the same order store writes them, so changing one order without
        // the other breaks loading. On failure the in-memory lists are kept, except that
        // singleFrames is already replaced if only the second read fails.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            singleFrames = (ArrayList<ProductDesign>) in.readObject();
            matFrames = (ArrayList<ProductDesign>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 받은 디자인 목록을 저장한다. */
    public static void store() {
        File file = file();
        // Creates the photoframe directory when it is absent, so the output stream can open the
        // file.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(singleFrames);
            out.writeObject(matFrames);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 포토액자 자료 설정: 판(update_version), 받을 크기(download_size, MB), 액자 디자인(frame 요소) */
    public static final String CONFIG_URL = "https://app.photoprint.example//download/photoframe_s1/config.asp";

    private static File config() {
        return new File(PathConstants.ROOT_DIR + "photoframe/config.asp");
    }

    /**
     * 서버의 설정을 받아 그 판이 기기에 받아 둔 판("photoframe_local_version")보다 새로우면 갱신이 필요하다고
     * (inProgress, downloadSize) 두고, 아니면 받아 둔 디자인 목록을 읽는다.
     */
    public static void check(Context context) {
        // The directory must exist before the config can be downloaded into it.
        config().getParentFile().mkdirs();
        // The download result is not checked; parsing reads whatever file is at that path. A
        // missing or malformed file ends in the catch, leaving inProgress as it was.
        ImageUtils.download(CONFIG_URL, config().getPath());
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config()).getDocumentElement();
            int version = Integer.parseInt(root.getElementsByTagName("update_version").item(0).getTextContent().trim());
            // downloadSize is set before the version comparison, so it holds the server value even
            // when no refresh is needed.
            downloadSize = Integer.parseInt(root.getElementsByTagName("download_size").item(0).getTextContent().trim());
            // Example: a server version of 5 against a stored 4 makes inProgress true; equal
            // versions make it false.
            inProgress = version > ImageUtils.getIntPref(context, "photoframe_local_version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored lists are loaded only when no refresh is pending; otherwise update is relied on
        // to rebuild them.
        if (!inProgress) {
            load();
        }
    }

    /**
     * 받아 둔 설정의 액자 디자인들(frame 요소: id, code, name, size, paper 0 단독 1 매트, price, sale_price)을 목록에 두고
     * 저장한 뒤, 그 판을 기기의 판으로 둔다 (진행률은 holder 에 알린다).
     */
    public static void update(Context context, fenralix.app.photoframe.PhotoFrameHolder holder) {
        try {
            // Parses the config file that check left on disk; update does not download it itself.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(config()).getDocumentElement();
            // Builds into fresh lists and swaps them in only after every frame has parsed. A
            // failure midway leaves the previous lists, the stored file and the saved version
            // untouched.
            ArrayList<ProductDesign> single = new ArrayList<>();
            ArrayList<ProductDesign> mat = new ArrayList<>();
            NodeList frames = root.getElementsByTagName("frame");
            for (int i = 0; i < frames.getLength(); i++) {
                Element e = (Element) frames.item(i);
                ProductDesign design = new ProductDesign();
                design.id = Integer.parseInt(e.getAttribute("id"));
                // code and productCode get the same attribute, and below size, sizeName and
                // sizeCode likewise share one value.
                design.code = design.productCode = e.getAttribute("code");
                design.name = e.getAttribute("name");
                design.size = design.sizeName = design.sizeCode = e.getAttribute("size");
                design.imageCount = 1;
                design.price = Integer.parseInt(e.getAttribute("price"));
                design.salePrice = Integer.parseInt(e.getAttribute("sale_price"));
                (e.getAttribute("paper").equals("1") ? mat : single).add(design);
                // Reports progress as a percentage after each frame; with 4 frames it reports 25,
                // 50, 75 and 100.
                holder.update((i + 1) * 100f / frames.getLength());
            }
            singleFrames = single;
            matFrames = mat;
            // The version is recorded only after store runs. A parse failure above therefore keeps
            // the old version, and the next check flags the refresh again.
            store();
            ImageUtils.setIntPref(context, "photoframe_local_version",
                    Integer.parseInt(root.getElementsByTagName("update_version").item(0).getTextContent().trim()));
            inProgress = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
