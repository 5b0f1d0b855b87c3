package shopserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement shop server (stubs/shop-server): the start information the app asks at every start
 * (/api/app.start.class.asp?mode=app_start_information): the prices of every product the app prices, the update
 * versions per Android release, the store address and the event flags, from data/start_information.json; the price
 * list is every price of data/prices/*.json (one file a product area).
 */
final class StartApi {

    private StartApi() {
    }

    static void register() {
        ShopServer.on("/api/app.start.class.asp", call -> {
            if (!call.get("mode").equals("app_start_information")) {
                call.json(Call.result(false, "알 수 없는 요청입니다."));
                return;
            }
            call.json(startInformation());
        });
    }

    private static JSONObject startInformation() throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(ShopServer.data("start_information.json").toPath()),
                    StandardCharsets.UTF_8));
            JSONObject reply = Call.result(true, "");
            for (java.util.Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                reply.put(key, data.get(key));
            }
            JSONArray prices = new JSONArray();
            File[] files = ShopServer.data("prices").listFiles((dir, name) -> name.endsWith(".json"));
            Arrays.sort(files);
            for (File file : files) {
                JSONArray list = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < list.length(); i++) {
                    prices.put(list.get(i));
                }
            }
            reply.put("product_price", prices);
            return reply;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
