package paths;

import android.content.Context;

import java.io.File;

import app.content.PathConstants;
import app.model.PriceInfo;

/**
 * PathUtils - 텀블러·스티커형 상품: 상품 자료 폴더의 경로와 상품 코드의 가격.
 */
public final class PathUtils {
    /** 가격 목록을 저장하는 설정 이름 */
    public static final String PRICE_KEY = "photolog_tumbler_print_price";

    private PathUtils() {
    }

    /** 주소나 파일 이름에 맞는, 이 상품 자료 폴더 안의 경로 */
    public static String getLocalPath(String urlOrName) {
        String name = urlOrName.substring(urlOrName.lastIndexOf('/') + 1);
        File dir = new File(PathConstants.ROOT_DIR + "tumbler/");
        dir.mkdirs();
        return dir.getPath() + "/" + name;
    }

    /** 상품 코드의 가격; 목록에 없으면 0 */
    public static int getPrice(Context context, String code) {
        PriceInfo info = PriceInfo.find(context, PRICE_KEY, code);
        return info == null ? 0 : info.price;
    }
}
