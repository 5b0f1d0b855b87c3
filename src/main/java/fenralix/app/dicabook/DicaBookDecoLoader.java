/*
 * Fetches one decoration list inside the constructor, so callers read result as soon as
 * construction returns. It builds a GET query from product, series (URL-encoded) and kind, then
 * parses the body as JSON. Only when result_msg is "success" does it turn each deco_data entry
 * into a BookItemRef with a file name and version, appended to result.items. A null body or any
 * other message leaves the list empty. An exception stops the loop, keeping the entries added
 * before it.
 */
package fenralix.app.dicabook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.content.ImageUtils;

/**
 * 상품(product)과 판(series)의 장식 자료 목록을 서버에서 읽는다: result.items 에 BookItemRef
 * (파일 이름, 판). kind 는 장식 종류다. 읽지 못하면 목록은 비어 있다.
 */
public final class DicaBookDecoLoader {

    public static final String LIST_URL = "https://app100.ixritra.example//service/ixritra_s8/deco_list.php";

    /** 읽은 목록 */
    public static final class Result {
        public final ArrayList<BookItemRef> items = new ArrayList<BookItemRef>();
    }

    public final Result result = new Result();

    public DicaBookDecoLoader(Context context, int product, String series, int kind) {
        try {
            // The call hands back the body as its return value, so the constructor waits for it
            // before parsing.
            String body = ImageUtils.httpGet(LIST_URL + "?product=" + product + "&series=" + ImageUtils.urlEncode(series) + "&kind=" + kind);
            if (body == null) {
                return;
            }
            JSONObject json = new JSONObject(body);
            if (!"success".equals(json.optString("result_msg"))) {
                return;
            }
            JSONArray list = json.getJSONArray("deco_data");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                BookItemRef ref = new BookItemRef();
                ref.fileName = item.optString("file");
                // optInt gives 0 for a missing or non-numeric version, and optString gives an
                // empty string for a missing file.
                ref.version = item.optInt("version");
                result.items.add(ref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
