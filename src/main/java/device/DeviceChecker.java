/*
 * Resolves where wallet print resources sit on the device and reads this product's data from
 * settings. Every file path goes through getLocalPath, under ROOT_DIR plus "wallet/". The product
 * list, info version and prices come from the private fenralix_photo preferences. savePrices
 * writes the price list that load and findPriceInfo later read.
 */
package device;

import app.content.PathConstants;
import app.model.IconEntry;
import app.model.PriceInfo;
import app.model.ProductItem;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * DeviceChecker - 지갑 사진 인화: 상품 자료(frame.xml, icon.xml) 폴더의 경로, 상품 목록과 가격.
 */
public final class DeviceChecker {
    /** 가격 목록을 저장하는 설정 이름 */
    public static final String PRICE_KEY = "photolog_wallet_print_price";

    /** 갤러리 사진 목록을 다시 읽는 백그라운드 작업의 범위 (MainApplication.resetCoroutineScope 가 바꾼다) */
    public static kotlinx.coroutines.CoroutineScope scope;

    private DeviceChecker() {
    }

    /** 주소나 파일 이름에 맞는, 이 상품 자료 폴더 안의 경로 */
    public static String getLocalPath(String urlOrName) {
        // Keeps the text after the last '/': "a/b/icon.xml" gives "icon.xml". With no '/',
        // lastIndexOf is -1, so the whole name is kept.
        String name = urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
        File dir = new File(PathConstants.ROOT_DIR + "wallet/");
        // Every lookup creates the folder, so callers can write to the returned path directly.
        dir.mkdirs();
        return dir.getPath() + "/" + name;
    }

    /** 내려받은 icon.xml 의 아이콘 목록 */
    public static ArrayList getIcons(Context context) {
        return IconEntry.readList(getLocalPath("icon.xml"));
    }

    /** 앱 시작 정보가 알려 준 지금의 상품 정보 버전 */
    public static String getProductInfoVersion(Context context) {
        // Empty string when startup has not stored a version.
        return context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("printWallet_product_info_version", "");
    }

    /** 마지막으로 받은 상품 목록 */
    public static ArrayList getProducts(Context context) {
        return ProductItem.listFromJson(context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("printWallet_updated_product_info", ""));
    }

    /** 상품 코드의 가격; 목록에 없으면 null */
    public static PriceInfo findPriceInfo(Context context, String code) {
        return PriceInfo.find(context, PRICE_KEY, code);
    }

    /** 지갑 사진 자료(icon.xml)를 먼저 내려받아야 하는지 */
    public static boolean checkDevice(Context context) {
        File icons = new File(getLocalPath("icon.xml"));
        // True when the file is missing or empty, meaning the resources must be downloaded first.
        return !icons.exists() || icons.length() == 0;
    }

    /** 앱 시작 정보의 가격 목록을 저장한다 */
    public static void savePrices(Context context, org.json.JSONArray prices) {
        // apply() writes to disk asynchronously, but load sees the new value at once.
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putString(PRICE_KEY, prices.toString()).apply();
    }

    /** 지갑 사진 인화의 가격: 가격 목록의 첫 상품; 목록이 비었으면 null */
    public static PriceInfo load(Context context) {
        String json = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString(PRICE_KEY, "");
        try {
            org.json.JSONArray array = new org.json.JSONArray(json);
            // Stored [{"code":"A"}] looks up A; "[]" gives null, and an object without code is
            // looked up as "" through optString.
            return array.length() == 0 ? null : findPriceInfo(context, array.getJSONObject(0).optString("code"));
        } catch (org.json.JSONException e) {
            // Nothing stored yet reads as "", which fails to parse and lands here.
            return null;
        }
    }
}
