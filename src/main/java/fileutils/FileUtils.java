/*
 * Works out where the partition print files live under the app root, tells whether frame.xml still
 * needs downloading, and reads the partition product list, version, frames and prices. All paths
 * come from getLocalPath, which keeps only the last part of a URL, so the frame URL and the bare
 * name frame.xml point at the same file. Prices go in and out through one preference key, and
 * lookupPrice gives the same result as findPriceInfo.
 */
package fileutils;

import android.content.Context;

import app.model.FrameInfo;
import app.model.IconEntry;
import app.model.PriceInfo;
import app.model.ProductItem;

import java.util.ArrayList;

import org.json.JSONArray;

import java.io.File;

import app.content.PathConstants;

/**
 * FileUtils - 파일 확인과 분할 인화(partition) 자료: 자료 폴더의 경로, 상품과 액자 목록, 가격
 */
public final class FileUtils {
    /** 분할 인화 자료를 받는 곳 */
    private static final String PARTITION_FRAME_URL = "https://app.photoprint.example//download/partition/frame.xml";

    private FileUtils() {
    }

    /** 파일이 있는지 */
    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /** 읽을 수 있는, 비지 않은 파일인지 */
    public static boolean isValidFile(File file) {
        // A directory or an empty file is not valid, so a download that wrote nothing counts as
        // missing.
        return file != null && file.isFile() && file.length() > 0;
    }

    /** 주소나 파일 이름에 맞는, 분할 인화 자료 폴더 안의 경로 */
    public static String getLocalPath(String urlOrName) {
        // A URL ending in /frame.xml becomes frame.xml inside the partition folder; for a bare
        // name lastIndexOf gives -1, so the substring starts at 0 and keeps the whole name.
        String name = urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
        File dir = new File(PathConstants.ROOT_DIR + "partition/");
        dir.mkdirs();
        return dir.getPath() + "/" + name;
    }

    /** 분할 인화 자료를 먼저 내려받아야 하는지 (frame.xml 이 아직 없거나 비었으면 true) */
    public static boolean hasStorage(Context context) {
        // Only the frame URL's file name is used, so this checks the same frame.xml that
        // loadFrameInfos reads.
        return !isValidFile(new File(getLocalPath(PARTITION_FRAME_URL)));
    }

    /** 분할 인화 가격 목록을 저장하는 설정 이름 */
    public static final String PARTITION_PRICE_KEY = "photolog_partition_print_price";

    /** 분할 인화 상품/액자 그림을 받아 두는 곳: 상품 화면이 그 그림을 읽는 getLocalPath 의 자리 */
    public static String getImagePath(String fileName) {
        return getLocalPath(fileName);
    }

    /** 내려받은 분할 인화 icon.xml 의 아이콘 목록 */
    public static ArrayList getIcons(Context context) {
        return IconEntry.readList(getLocalPath("icon.xml"));
    }

    /** 앱 시작 정보가 알려 준 지금의 분할 인화 상품 정보 버전 */
    public static String getProductInfoVersion(Context context) {
        // Returns an empty string when no version has been stored yet.
        return context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("printPartition_product_info_version", "");
    }

    /** 분할 인화 액자 선택 목록 (상품 정보 업데이트가 받아 둔 frame.xml) */
    public static ArrayList<FrameInfo> loadFrameInfos(Context context) {
        // This is the same frame.xml file that hasStorage checks.
        return FrameInfo.readList(getLocalPath(PARTITION_FRAME_URL));
    }

    /** 분할 인화 사이즈 코드의 가격; 목록에 없으면 null */
    public static PriceInfo findPriceInfo(Context context, String code) {
        return PriceInfo.find(context, PARTITION_PRICE_KEY, code);
    }

    /** 앱 시작 정보의 분할 인화 가격 목록을 저장한다 */
    public static void savePrices(Context context, JSONArray prices) {
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putString(PARTITION_PRICE_KEY, prices.toString()).apply();
    }

    /** 크기 코드의 가격; 목록에 없으면 null */
    public static PriceInfo lookupPrice(Context context, String sizeCode) {
        return findPriceInfo(context, sizeCode);
    }

    /** 마지막으로 받은 분할 인화 상품 목록 */
    public static ArrayList<ProductItem> loadProductItems(Context context) {
        // When nothing has been stored, an empty string is passed to the parser.
        return ProductItem.listFromJson(context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("printPartition_updated_product_info", ""));
    }
}
