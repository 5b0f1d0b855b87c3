package fenralix.app.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import app.content.PathConstants;
import app.model.ProductDesign;

/**
 * 액자 디자인 자료의 상태: 갱신(내려받기)이 필요한지, 받을 크기(MB), 받아 둔 단독 액자와 매트 액자
 * 디자인 목록. 목록은 받은 뒤 store 로 저장되고 load 로 다시 읽힌다.
 */
public final class DownloadState {
    /** 액자 자료를 먼저 내려받아야 하는지 (받는 중이거나 새 버전이 있을 때) */
    public static boolean inProgress = false;
    /** 받을 자료의 크기 (MB) */
    public static int downloadSize = 0;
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
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(singleFrames);
            out.writeObject(matFrames);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
