package product;

import app.content.PathConstants;
import app.model.IconEntry;
import app.model.PriceInfo;
import app.model.ProductItem;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * ProductAvailability - 정사각 인화: 상품 자료(frame.xml, icon.xml) 폴더의 경로, 상품 목록과 가격.
 */
public final class ProductAvailability {
    /** 가격 목록을 저장하는 설정 이름 */
    public static final String PRICE_KEY = "photolog_square_print_price";

    private ProductAvailability() {
    }

    /** 주소나 파일 이름에 맞는, 이 상품 자료 폴더 안의 경로 */
    public static String getLocalPath(String urlOrName) {
        String name = urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
        File dir = new File(PathConstants.ROOT_DIR + "square/");
        dir.mkdirs();
        return dir.getPath() + "/" + name;
    }

    /** 내려받은 icon.xml 의 아이콘 목록 */
    public static ArrayList getIcons(Context context) {
        return IconEntry.readList(getLocalPath("icon.xml"));
    }

    /** 앱 시작 정보가 알려 준 지금의 상품 정보 버전 */
    public static String getProductInfoVersion(Context context) {
        return context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("printSquare_product_info_version", "");
    }

    /** 마지막으로 받은 상품 목록 */
    public static ArrayList getProducts(Context context) {
        return ProductItem.listFromJson(context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).getString("printSquare_updated_product_info", ""));
    }

    /** 상품 코드의 가격; 목록에 없으면 null */
    public static PriceInfo getPriceInfo(Context context, String code) {
        return PriceInfo.find(context, PRICE_KEY, code);
    }

    /** 앱 시작 정보의 정사각 인화 가격 목록을 저장한다 */
    public static void savePrices(Context context, org.json.JSONArray prices) {
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putString(PRICE_KEY, prices.toString()).apply();
    }

    /** 정사각 인화 자료(icon.xml)를 먼저 내려받아야 하는지 */
    public static boolean shouldShowNotice(Context context) {
        File icons = new File(getLocalPath("icon.xml"));
        return !icons.exists() || icons.length() == 0;
    }

    /**
     * 마스크 상품의 치수 줄: 마스크 config.asp 의 그 상품 spec('^' 로 나눈 여섯 치수, mm). 가로형(L)
     * 상품에 spec_l 이 있으면 그것을 쓴다.
     */
    public static String getSpecString(Context context, String productCode, String orientation) {
        org.w3c.dom.Element product = products.ProductAvailability.findProduct(productCode);
        if (product == null) {
            return "0^0^0^0^0^0";
        }
        if ("L".equals(orientation) && product.hasAttribute("spec_l")) {
            return product.getAttribute("spec_l");
        }
        return product.getAttribute("spec");
    }
}
