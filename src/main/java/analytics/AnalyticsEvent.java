/*
 * Keeps the photobook print price list as JSON text in the shared app preferences, where find
 * looks it up by code through PriceInfo under the same key. It also tells whether the metal frame
 * data file still has to be fetched.
 */
package analytics;

import android.content.Context;

import java.io.File;

import app.content.PathConstants;
import app.model.PriceInfo;

/**
 * AnalyticsEvent - 포토북 인화 가격 목록과 메탈 액자 자료: 앱 시작 때 받은 가격의 저장과 찾기, 메탈 액자
 * 자료를 먼저 내려받아야 하는지.
 */
public final class AnalyticsEvent {
    /** 가격 목록을 저장하는 설정 이름 */
    public static final String PRICE_KEY = "photolog_book_print_price";

    private AnalyticsEvent() {
    }

    /** 앱 시작 정보의 포토북 인화 가격 목록을 저장한다 */
    public static void savePrices(Context context, org.json.JSONArray prices) {
        // The whole array replaces any earlier list; apply writes to disk in the background.
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putString(PRICE_KEY, prices.toString()).apply();
    }

    /** 상품 코드의 가격; 목록에 없으면 null */
    public static PriceInfo find(Context context, String code) {
        return PriceInfo.find(context, PRICE_KEY, code);
    }

    /** 메탈 액자 자료(frame.xml)를 먼저 내려받아야 하는지 */
    public static boolean shouldShowNotice(Context context) {
        File dir = new File(PathConstants.ROOT_DIR + "metalframe/");
        File frames = new File(dir, "frame.xml");
        // A zero-length frame.xml counts the same as a missing one.
        return !frames.exists() || frames.length() == 0;
    }
}
