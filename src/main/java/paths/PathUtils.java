/*
 * Keeps tumbler product files in one tumbler folder under ROOT_DIR. getLocalPath maps a web
 * address or name to a file there, and loadDesigns downloads the design list and the mask into
 * that folder before parsing the list.
 */
package paths;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import androidx.datastore.preferences.protobuf.r0_2;
import app.content.ImageUtils;
import fenralix.app.dicabook.DesignInfo;

import app.content.PathConstants;

/**
 * PathUtils - 텀블러·스티커형 상품: 상품 자료 폴더의 경로와 상품 코드의 가격.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** 주소나 파일 이름에 맞는, 이 상품 자료 폴더 안의 경로 */
    public static String getLocalPath(String urlOrName) {
        // Everything after the last slash is kept; with no slash, lastIndexOf gives -1, so the
        // whole string is used. Example: a/b/mask.png maps to tumbler/mask.png.
        String name = urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
        File dir = new File(PathConstants.ROOT_DIR + "tumbler/");
        // Creates the folder on every call so the returned path can be written at once.
        dir.mkdirs();
        return dir.getPath() + "/" + name;
    }

    /** 상품 코드의 가격 (시작 정보가 HX 로 주는 아크릴 가격 목록에서 그 코드의 첫 가격); 목록에 없으면 0 */
    public static int getPrice(Context context, String code) {
        return r0_2.y(context, code, 0);
    }

    public static final String DESIGN_URL = "https://files.photoprint.example//download/tumbler_s1/design_s1.xml";

    /** 사진 고르기의 미리보기가 맨 위에 덮는 텀블러 마스크 (PathConstants.tumblerMaskPath) */
    public static final String MASK_URL = "https://files.photoprint.example//download/tumbler_s1/mask.png";

    /**
     * 텀블러 디자인 목록 (DesignInfo, 크기와 레이아웃 포함): 목록과 마스크를 내려받아 읽는다. 받지 못하면 전에 받은 것을 읽는다.
     */
    public static ArrayList loadDesigns(Context context) {
        String path = getLocalPath(DESIGN_URL);
        ImageUtils.download(DESIGN_URL, path);
        ImageUtils.download(MASK_URL, getLocalPath(MASK_URL));
        // The list is parsed from the local path whatever the two download calls did.
        return r0_2.readDesigns(path);
    }
}
