package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement shop server (stubs/shop-server): the photo book service of /service/ixritra_s8/ that the AI photo book's
 * make step (IxritraLoadTask, BookData) asks, computed from the request: the page count of a book of so many photos
 * (book_page.php), as many page backgrounds as asked (background.php) and a page layout for each page of 1 to 6 photos
 * asked (layout.php: lay1..lay6 are the counts). The files they name are served from data/download/ixritra_s8/; the
 * product's cover, prologue and epilogue pages and its decorations are BookApi's page_item.php and deco_list.php.
 */
final class PhotoBookApi {

    private static final String[] BACKGROUNDS = {"ai_bg_1.jpg", "ai_bg_2.jpg"};

    private PhotoBookApi() {
    }

    static void register() {
        ShopServer.on("/service/ixritra_s8/book_page.php", call -> {
            // two photos a page, 20 to 50 pages, an even count
            int photos = call.getInt("photo", 0);
            JSONObject reply = success();
            put(reply, "book_page", Math.min(50, Math.max(20, photos - photos % 2)));
            call.json(reply);
        });
        ShopServer.on("/service/ixritra_s8/background.php", call -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < call.getInt("count", 0); i++) {
                list.put(object("background", BACKGROUNDS[i % BACKGROUNDS.length]));
            }
            JSONObject reply = success();
            put(reply, "background_data", list);
            call.json(reply);
        });
        ShopServer.on("/service/ixritra_s8/layout.php", call -> {
            JSONArray list = new JSONArray();
            for (int photos = 1; photos <= 6; photos++) {
                for (int i = 0; i < call.getInt("lay" + photos, 0); i++) {
                    list.put(object("lay" + photos, "ai_lay" + photos));
                }
            }
            JSONObject reply = success();
            put(reply, "layout_data", list);
            call.json(reply);
        });
    }

    private static JSONObject success() {
        return Call.result(true, "success");
    }

    private static JSONObject object(String key, Object value) {
        return put(new JSONObject(), key, value);
    }

    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
