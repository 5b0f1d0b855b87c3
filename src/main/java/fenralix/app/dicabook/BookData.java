/*
 * Builds the request addresses for one product and series, and through load fetches the page
 * design rows into pageItems. The constructor fixes every address once by appending the same query
 * to each. backgroundUrl and bookPageUrl end in an open parameter, to which callers append a count
 * or a photo number.
 */
package fenralix.app.dicabook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.content.ImageUtils;
import app.ixritra.task.BaseActivity2;

/**
 * AI 포토북 자료 주소들과 읽은 자료: 도움말(tips), 배경(backgrounds), 면 수(bookPageUrl), 사진 수에
 * 맞는 레이아웃(layouts, 사진 1~6장 칸마다 파일 목록), 그리고 load 로 읽는 면 디자인 줄(pageItems:
 * 커버/프롤로그/에필로그/속지의 배경과 레이아웃).
 */
public class BookData {

    public static final String BASE = "https://app100.ixritra.example//service/ixritra_s8/";

    public final int product;
    public final int series;
    public final Context context;
    public final String tipUrl;
    public final String backgroundUrl;
    public final String bookPageUrl;
    public final String layoutUrlFormat;
    public final String pageItemUrl;

    public final ArrayList<BaseActivity2> tips = new ArrayList<BaseActivity2>();
    public final ArrayList<String> backgrounds = new ArrayList<String>();
    public final ArrayList<ArrayList<String>> layouts = new ArrayList<ArrayList<String>>();
    public final ArrayList<BackgroundItem> pageItems = new ArrayList<BackgroundItem>();

    public BookData(int product, int series, Context context) {
        this.product = product;
        this.series = series;
        this.context = context;
        // For product 3 and series 2 the query is ?product=3&series=2, and every address shares
        // it.
        String query = "?product=" + product + "&series=" + series;
        tipUrl = BASE + "tip.xml" + query;
        backgroundUrl = BASE + "background.php" + query + "&count=";
        bookPageUrl = BASE + "book_page.php" + query + "&photo=";
        layoutUrlFormat = BASE + "layout.php" + query + "&lay1=%d&lay2=%d&lay3=%d&lay4=%d&lay5=%d&lay6=%d";
        pageItemUrl = BASE + "page_item.php" + query;
    }

    /** 면 디자인 줄을 서버에서 읽어 pageItems 를 채운다 */
    public final void load() {
        // Cleared first, so a null body or a rejected reply leaves an empty list rather than rows
        // from an earlier load.
        pageItems.clear();
        try {
            String body = ImageUtils.httpGet(pageItemUrl);
            if (body == null) {
                return;
            }
            JSONObject json = new JSONObject(body);
            // Only a result_msg of "success" is accepted; any other reply returns with pageItems
            // still empty.
            if (!"success".equals(json.optString("result_msg"))) {
                return;
            }
            JSONArray list = json.getJSONArray("page_data");
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.getJSONObject(i);
                BackgroundItem item = new BackgroundItem(0);
                // type and kind get the same row value, a missing number defaults to "0", and
                // other missing fields become empty strings.
                item.type = item.kind = row.optString("type");
                item.productCode = row.optString("product_code");
                item.number = row.optString("number", "0");
                item.layout = row.optString("layout");
                item.background = item.fileName = item.imageName = item.resourceName = row.optString("background");
                item.deco = row.optString("deco");
                item.caption = row.optString("caption");
                pageItems.add(item);
            }
        } catch (Exception e) {
            // Bad JSON or a failed request is only logged, and rows added before the failure stay
            // in pageItems.
            e.printStackTrace();
        }
    }
}
