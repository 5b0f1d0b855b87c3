package shopserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement shop server (stubs/shop-server): product data the app asks by product.
 * /service/product/book_info.asp?product_code=: a web-edited product's options and prices (option_uid, discount_price,
 * '^' separated), from data/service/product/book_info/<product code>.json.
 * /service/ixritra_s8/page_item.php?product=&series=: the AI photo book's page designs (page_data), from
 * data/service/ixritra_s8/page_item/<product>_<series>.json; deco_list.php?product=&series=&kind=: its decorations
 * (deco_data), from data/service/ixritra_s8/deco_list/<product>_<series>_<kind>.json. Those two answer result_msg
 * "success", which is what the app checks.
 */
final class BookApi {

    private BookApi() {
    }

    static void register() {
        ShopServer.on("/service/product/book_info.asp", call -> {
            File file = file("service/product/book_info/", call.get("product_code"), "");
            if (file == null) {
                call.json(Call.result(false, "상품 정보가 없습니다."));
                return;
            }
            call.bytes(200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()));
        });
        ShopServer.on("/service/ixritra_s8/page_item.php", call ->
                list(call, "page_data", file("service/ixritra_s8/page_item/", call.get("product") + "_" + call.get("series"), "")));
        ShopServer.on("/service/ixritra_s8/deco_list.php", call ->
                list(call, "deco_data", file("service/ixritra_s8/deco_list/",
                        call.get("product") + "_" + call.get("series"), "_" + call.get("kind"))));
    }

    /** The data file of a key, or null when the key names none (or is not a plain name). */
    private static File file(String folder, String key, String suffix) {
        if (key.isEmpty() || !key.matches("[A-Za-z0-9_-]+") || !suffix.matches("[A-Za-z0-9_-]*")) {
            return null;
        }
        File file = ShopServer.data(folder + key + suffix + ".json");
        return file.isFile() ? file : null;
    }

    private static void list(Call call, String name, File file) throws IOException {
        try {
            JSONArray items = file == null ? new JSONArray()
                    : new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject reply = Call.result(file != null, file != null ? "success" : "자료가 없습니다.");
            reply.put(name, items);
            call.json(reply);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
