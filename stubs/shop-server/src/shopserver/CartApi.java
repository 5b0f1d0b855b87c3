package shopserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement shop server (stubs/shop-server): the member's cart on the shop's side.
 * /api/basket.class.s3.asp (the app's Retrofit ShopApi, UTF-8 JSON): basket_list and multi_basket_list list the baskets
 * the uploads recorded for the member (user_no, or user_id where the app sends one), basket_count_change sets a basket's
 * copies, basket_delete takes baskets (basket_uid, comma separated) out of the cart, basket_copy copies a basket
 * (book_order_no) book_copy_count times. A basket is priced as the start information's prices (data/prices) price its
 * product: by the code its order names, else by its book type, size, cover and option. /webhook/cart.api.asp keeps per
 * member the cart items the app reports ("create") and drops the ones it reports deleted ("delete").
 */
final class CartApi {

    private CartApi() {
    }

    static void register() {
        ShopServer.on("/api/basket.class.s3.asp", CartApi::basket);
        ShopServer.on("/webhook/cart.api.asp", CartApi::webhook);
    }

    /**
     * The unit price of a basket as the start information prices its product (the lines of data/prices the app reads at
     * start): the line whose code the order names (product_info's second field, the product, or a content_info field),
     * else a line of the basket's book type whose size is that second field (also written without its "x", "88" for
     * 8x8); of these, the one that is also of its book type, its cover (the third field) and its option (the fourth field
     * or a content field); its sale price where it has one, 0 when no line is; plus the price of a frame it names.
     */
    static int unitPrice(String bookType, String productInfo, String contentInfo) {
        String[] product = (productInfo + ",,,").split(",", -1);
        java.util.List<String> content = java.util.Arrays.asList(contentInfo.split("[,^]"));
        int best = -1;
        int price = 0;
        File[] files = ShopServer.data("prices").listFiles((dir, name) -> name.endsWith(".json"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            try {
                JSONArray prices = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < prices.length(); i++) {
                    JSONObject line = prices.getJSONObject(i);
                    String code = line.optString("code");
                    String size = line.optString("size");
                    String option = line.optString("option");
                    boolean named = !code.isEmpty() && (code.equals(product[1]) || content.contains(code));
                    boolean ofType = bookType.equals(line.optString("book_type"));
                    if (!named && !(ofType && (size.equals(product[1]) || size.replace("x", "").equals(product[1])))) {
                        continue;
                    }
                    int score = (named ? 8 : 0) + (ofType ? 4 : 0) + (line.optString("cover").equals(product[2]) ? 2 : 0)
                            + (!option.isEmpty() && (option.equals(product[3]) || content.contains(option)) ? 1 : 0);
                    if (score > best) {
                        best = score;
                        price = Integer.parseInt(line.optString("sale_price", line.optString("price", "0")).trim());
                    }
                }
            } catch (IOException | JSONException | NumberFormatException e) {
                // a price file that does not read prices nothing
            }
        }
        return price + framePrice(content);
    }

    /** The price of the partition frame (data/download/partition/frame.xml) a content field names, as the cart adds it; else 0. */
    private static int framePrice(java.util.List<String> content) {
        try {
            java.util.regex.Matcher frame = java.util.regex.Pattern.compile("frame_code=\"([^\"]*)\"[^>]*price=\"(\\d+)\"").matcher(new String(
                    Files.readAllBytes(ShopServer.data("download/partition/frame.xml").toPath()), StandardCharsets.UTF_8));
            while (frame.find()) {
                if (content.contains(frame.group(1))) {
                    return Integer.parseInt(frame.group(2));
                }
            }
        } catch (IOException e) {
            // no frame list: no frame priced
        }
        return 0;
    }

    private static void basket(Call call) throws IOException {
        try {
            String mode = call.get("mode");
            switch (mode) {
                case "basket_list":
                case "multi_basket_list": {
                    JSONArray list = new JSONArray();
                    for (Shop.Basket basket : Shop.basketsOf(call.get("user_id"), call.get("user_no"))) {
                        if (basket.orderNo.isEmpty()) {
                            list.put(entry(basket));
                        }
                    }
                    call.json(listReply(list, new JSONArray()));
                    return;
                }
                case "basket_count_change": {
                    Shop.Basket basket = Shop.basketByUid(parseUid(call.get("basket_uid")));
                    int copies = call.getInt("book_copy_count", 0);
                    if (basket == null || !basket.basketNo.equals(call.get("book_order_no")) || copies < 1) {
                        call.json(listReply(null, null).put("result", "fail").put("result_msg", "수량을 바꾸지 못했습니다."));
                        return;
                    }
                    synchronized (Shop.class) {
                        basket.copies = copies;
                    }
                    call.json(listReply(new JSONArray().put(entry(basket)), new JSONArray()));
                    return;
                }
                case "basket_delete": {
                    for (String uid : call.get("basket_uid").split(",")) {
                        Shop.Basket basket = Shop.basketByUid(parseUid(uid));
                        if (basket != null && basket.orderNo.isEmpty()) {
                            Shop.remove(basket);
                        }
                    }
                    call.json(listReply(new JSONArray(), new JSONArray()));
                    return;
                }
                case "basket_copy": {
                    Shop.Basket from = Shop.basket(call.get("book_order_no"));
                    int count = call.getInt("book_copy_count", 0);
                    if (from == null || !from.recorded || count < 1) {
                        call.json(listReply(null, null).put("result", "fail").put("result_msg", "복사할 상품이 없습니다."));
                        return;
                    }
                    JSONArray copies = new JSONArray();
                    for (int i = 0; i < count; i++) {
                        copies.put(entry(Shop.copy(from)));
                    }
                    call.json(listReply(new JSONArray(), copies));
                    return;
                }
                default:
                    call.json(listReply(null, null).put("result", "fail").put("result_msg", "알 수 없는 요청입니다."));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static long parseUid(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONObject listReply(JSONArray list, JSONArray copies) throws JSONException {
        JSONObject reply = Call.result(true, "");
        reply.put("order_list", list == null ? new JSONArray() : list);
        reply.put("no_order_info", new JSONArray());
        reply.put("copy_result", copies == null ? new JSONArray() : copies);
        return reply;
    }

    /** A cart entry as the app's CartItem2 reads it. */
    private static JSONObject entry(Shop.Basket basket) throws JSONException {
        JSONObject entry = new JSONObject();
        synchronized (Shop.class) {
            entry.put("basket_no", basket.uid);
            entry.put("book_order_no", basket.basketNo);
            entry.put("print_method", "0");
            entry.put("product_type", "");
            entry.put("book_type", basket.bookType);
            entry.put("product_code", basket.bookType);
            entry.put("book_title", basket.productInfo);
            entry.put("product_name", basket.bookType);
            entry.put("book_content", basket.contentInfo);
            entry.put("option_text", basket.paperInfo);
            entry.put("image_url", "");
            entry.put("book_copy_count", basket.copies);
            entry.put("price", basket.price);
            entry.put("unit_price", basket.price);
            entry.put("sheet_type", basket.copies);
            entry.put("discount", 0);
            entry.put("flags", basket.price);
            entry.put("status", 1);
        }
        return entry;
    }

    /** The cart webhook: {"user_id": ..., "cart": [{"mode": "create"|"delete", "item_id": ..., ...}]}. */
    private static void webhook(Call call) throws IOException {
        try {
            JSONObject body = new JSONObject(new String(call.body, StandardCharsets.UTF_8));
            String userId = body.optString("user_id");
            JSONArray cart = body.optJSONArray("cart");
            synchronized (Shop.class) {
                Map<Long, JSONObject> items = Shop.CART_ITEMS.computeIfAbsent(userId.toLowerCase(), k -> new LinkedHashMap<>());
                for (int i = 0; cart != null && i < cart.length(); i++) {
                    JSONObject item = cart.getJSONObject(i);
                    if (item.optString("mode").equals("delete")) {
                        items.remove(item.optLong("item_id"));
                    } else {
                        items.put(item.optLong("item_id"), item);
                    }
                }
            }
            call.json(Call.result(true, ""));
        } catch (JSONException e) {
            call.json(Call.result(false, "잘못된 요청입니다."));
        }
    }
}
