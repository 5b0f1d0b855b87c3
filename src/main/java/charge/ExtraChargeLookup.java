/*
 * Keeps polaroid print data in the shared settings file: the price list saved as JSON under
 * PREF_KEY, the product version and product list, and a notice flag that is set once. It also
 * gives local paths for the downloaded frame and icon files.
 */
package charge;

import android.content.Context;
import android.content.SharedPreferences;

import app.content.PathConstants;
import app.model.IconEntry;
import app.model.PriceInfo;
import app.model.ProductItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * ExtraChargeLookup - 폴라로이드 인화: 앱 시작 정보의 가격 목록 저장과 선택 화면 전 안내(처음 한 번).
 */
public final class ExtraChargeLookup {

    public static final String PREF_KEY = "photolog_polaroid_print_price";

    private ExtraChargeLookup() {
    }

    public static void savePrices(Context context, JSONArray prices) {
        // commit writes synchronously, so the list is stored when this returns.
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit()
                .putString(PREF_KEY, prices.toString()).commit();
    }

    /**
     * 안내를 아직 보이지 않았으면 true 를 돌려주고 보였다고 기록한다.
     */
    public static boolean shouldShowNotice(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
        if (prefs.getBoolean("notice_shown_polaroid", false)) {
            return false;
        }
        // The flag is set before the notice appears, so only the first call returns true until the
        // settings are cleared.
        prefs.edit().putBoolean("notice_shown_polaroid", true).apply();
        return true;
    }

    /** 주소나 파일 이름에 맞는, 폴라로이드 상품 자료(frame.xml, icon.xml) 폴더 안의 경로 */
    public static String getLocalPath(String urlOrName) {
        // Keeps the text after the last slash, so "a/b/icon.xml" gives "icon.xml"; a name with no
        // slash is used whole, because lastIndexOf gives -1 and the substring starts at 0.
        String name = urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
        File dir = new File(PathConstants.ROOT_DIR + "polaroid/");
        // The folder is created on every call, so a later write to the returned path finds it.
        dir.mkdirs();
        return dir.getPath() + "/" + name;
    }

    /** 내려받은 icon.xml 의 아이콘 목록 */
    public static ArrayList getIcons(Context context) {
        return IconEntry.readList(getLocalPath("icon.xml"));
    }

    /** 앱 시작 정보가 알려 준 지금의 상품 정보 버전 */
    public static String getProductInfoVersion(Context context) {
        return context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("printPolaroid_product_info_version", "");
    }

    /** 마지막으로 받은 폴라로이드 상품 목록 */
    public static ArrayList getProducts(Context context) {
        return ProductItem.listFromJson(context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("printPolaroid_updated_product_info", ""));
    }

    /** 상품 코드의 가격; 목록에 없으면 null */
    public static PriceInfo getPrice(Context context, String code) {
        return PriceInfo.find(context, PREF_KEY, code);
    }
}
