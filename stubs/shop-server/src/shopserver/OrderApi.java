package shopserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement shop server (stubs/shop-server): numbers and the order.
 * /api/order.no.class.asp: app_basket_no issues a basket for a product (book_type), app_validate_basket_no_list tells
 * which of the app's basket numbers are still open, app_order_no gives a new order number.
 * /api/delivery.class.s5.asp (delivery_check): the delivery policy of an order, as XML, from its price, post code and
 * Seoul flag against the rules of data/delivery/rules.json.
 * /api/settlement.class.7.asp: app_order_benefit (the member's points, credits with money left and unused coupons, as
 * the order sheet and the pay method screen read them), app_order_settlement_start_check (the baskets are the member's,
 * uploaded and not yet ordered), app_order_settlement7 (the order takes its baskets and the amounts posted, the member's
 * points and credits are lowered by what it used and its coupons are used; the reply is the payment page naming the
 * order and the amount left to pay), app_order_settlement_check (paid or not, as stored: an order with nothing left to pay is paid at once, any
 * other waits for the card company, which this server is not).
 */
final class OrderApi {

    private OrderApi() {
    }

    static void register() {
        ShopServer.on("/api/order.no.class.asp", OrderApi::numbers);
        ShopServer.on("/api/delivery.class.s5.asp", OrderApi::delivery);
        ShopServer.on("/api/settlement.class.7.asp", OrderApi::settlement);
    }

    private static void numbers(Call call) throws IOException {
        try {
            switch (call.get("mode")) {
                case "app_basket_no": {
                    // read with UTF-8 (fetchText)
                    String bookType = call.get("book_type");
                    if (bookType.isEmpty()) {
                        call.json(Call.result(false, "판매하지 않는 상품입니다."));
                        return;
                    }
                    Shop.Basket basket = Shop.issueBasket(bookType);
                    JSONObject reply = Call.result(true, "");
                    reply.put("basket_no", basket.basketNo);
                    reply.put("server_no", basket.serverNo);
                    reply.put("url_path", "UserStorage/" + basket.basketNo.substring(0, 4) + "/" + basket.basketNo.substring(4, 6)
                            + "/" + basket.basketNo.substring(6, 8) + "/" + basket.basketNo + "/");
                    call.json(reply);
                    return;
                }
                case "app_validate_basket_no_list": {
                    JSONArray info = new JSONArray();
                    for (String basketNo : call.get("basket_no_list").split(",")) {
                        if (basketNo.isEmpty()) {
                            continue;
                        }
                        Shop.Basket basket = Shop.basket(basketNo);
                        JSONObject entry = new JSONObject();
                        entry.put("basket_no", basketNo);
                        entry.put("result", basket != null && basket.orderNo.isEmpty() ? "y" : "n");
                        info.put(entry);
                    }
                    JSONObject reply = Call.result(true, "");
                    reply.put("app_info", info);
                    call.jsonEucKr(reply);
                    return;
                }
                case "app_order_no": {
                    JSONObject reply = Call.result(true, "");
                    reply.put("order_no", Shop.newOrder().orderNo);
                    call.jsonEucKr(reply);
                    return;
                }
                default:
                    call.jsonEucKr(Call.result(false, "알 수 없는 요청입니다."));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject rules() throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(ShopServer.data("delivery/rules.json").toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * The policy: post delivery costs epost_delivery_price below epost_order_limit_price (more on the islands the rules
     * name by post code); same-day delivery is offered in Seoul, and is open from lightning_order_limit_price on.
     */
    private static void delivery(Call call) throws IOException {
        if (!call.get("mode").equals("delivery_check")) {
            call.status(404, "unknown mode");
            return;
        }
        JSONObject rules = rules();
        int price = call.getInt("settlement_price", 0);
        boolean seoul = call.get("seoul").equals("1");
        String post = call.get("post");
        int limit = rules.optInt("epost_order_limit_price");
        int fee = price >= limit ? 0 : rules.optInt("epost_delivery_price");
        JSONArray islands = rules.optJSONArray("island_posts");
        boolean island = false;
        for (int i = 0; islands != null && i < islands.length(); i++) {
            island |= !post.isEmpty() && post.startsWith(islands.optString(i));
        }
        if (island) {
            fee += rules.optInt("island_extra_price");
        }
        int lightningLimit = rules.optInt("lightning_order_limit_price");
        String info = fee == 0 ? "배송비 무료 (" + String.format("%,d", limit) + "원 이상 주문)"
                : "배송비 " + String.format("%,d", fee) + "원" + (island ? " (도서산간 추가 포함)" : "")
                + " - " + String.format("%,d", limit) + "원 이상 주문 시 무료";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<delivery>\n<delivery_policy>\n");
        xml.append("<lightning_delivery_view>").append(seoul ? 1 : 0).append("</lightning_delivery_view>\n");
        xml.append("<delivery_info epost_order_limit_price=\"").append(limit).append("\" epost_delivery_price=\"").append(fee)
                .append("\" lightning_order_limit_price=\"").append(lightningLimit).append("\">").append(escape(info))
                .append("</delivery_info>\n");
        xml.append("<lightning_delivery_msg>").append(escape(rules.optString("lightning_delivery_msg"))).append("</lightning_delivery_msg>\n");
        xml.append("</delivery_policy>\n<lightning_policy>\n");
        boolean lightningOpen = seoul && price >= lightningLimit;
        xml.append("<check_info>").append(lightningOpen ? 1 : 0).append("</check_info>\n");
        xml.append("<check_msg>").append(seoul && !lightningOpen ? escape(String.format("%,d", lightningLimit)
                + "원 이상 주문하시면 당일 배송을 받으실 수 있습니다.") : "").append("</check_msg>\n");
        xml.append("</lightning_policy>\n</delivery>\n");
        call.text(200, "text/xml; charset=utf-8", xml.toString(), StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void settlement(Call call) throws IOException {
        try {
            switch (call.get("mode")) {
                case "app_order_settlement_start_check": {
                    String refusal = null;
                    for (String basketNo : call.get("basket_no").split("\\^\\^\\^")) {
                        Shop.Basket basket = Shop.basket(basketNo);
                        if (basket == null || !basket.recorded || !basket.userId.equalsIgnoreCase(call.get("user_id"))) {
                            refusal = "업로드되지 않은 상품이 있습니다: " + basketNo;
                        } else if (!basket.orderNo.isEmpty()) {
                            refusal = "이미 주문한 상품입니다: " + basketNo;
                        }
                    }
                    call.jsonEucKr(Call.result(refusal == null, refusal == null ? "" : refusal));
                    return;
                }
                case "app_order_benefit": {
                    Shop.Member member = Shop.member(call.get("user_id"));
                    call.jsonEucKr(member == null ? Call.result(false, "회원 정보를 찾을 수 없습니다.") : benefits(member));
                    return;
                }
                case "app_order_settlement7":
                    settle(call);
                    return;
                case "app_order_settlement_check": {
                    Shop.Order order = Shop.order(call.get("order_no"));
                    boolean paid = order != null && order.paid;
                    call.json(Call.result(paid, paid ? "결제가 완료되었습니다." : "결제가 확인되지 않았습니다."));
                    return;
                }
                default:
                    call.jsonEucKr(Call.result(false, "알 수 없는 요청입니다."));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The member's benefits: points, the credits with money left and the unused coupons ("no" for none). */
    private static JSONObject benefits(Shop.Member member) throws JSONException {
        JSONObject reply = Call.result(true, "");
        JSONArray credits = new JSONArray();
        JSONArray coupons = new JSONArray();
        synchronized (member) {
            reply.put("vitamin", String.valueOf(member.vitamin));
            for (JSONObject credit : member.credits) {
                if (credit.optInt("economic_remain_money") > 0) {
                    credits.put(credit);
                }
            }
            for (JSONObject coupon : member.coupons) {
                if (!member.usedCoupons.contains(coupon.optString("coupon_uid"))) {
                    coupons.put(coupon);
                }
            }
        }
        reply.put("economic_coupon", credits.length() == 0 ? "no" : credits);
        reply.put("coupon", coupons.length() == 0 ? "no" : coupons);
        return reply;
    }

    /**
     * What an order used of the member's benefits: the points and the credits of each product group lowered by the amounts
     * posted (a group's credits in turn), each coupon of the coupon info (uid, basket, amount; "|" between) used.
     */
    private static void use(Shop.Member member, Call call) throws JSONException {
        String[] groups = {"photo", "book", "calendar", "gift"};
        synchronized (member) {
            member.vitamin -= call.getInt("settlement_vitamin_price", 0);
            for (int group = 0; group < groups.length; group++) {
                int left = call.getInt("settlement_economic_" + groups[group] + "_price", 0);
                for (JSONObject credit : member.credits) {
                    int money = credit.optInt("economic_remain_money");
                    if (left > 0 && creditGroup(credit.optString("economic_book_type")) == group) {
                        credit.put("economic_remain_money", String.valueOf(money - Math.min(left, money)));
                        left -= Math.min(left, money);
                    }
                }
            }
            for (String coupon : call.get("settlement_coupon_info").split("\\|")) {
                member.usedCoupons.add(coupon.split("\u0004")[0]);
            }
        }
    }

    /** The product group a credit serves, as the pay method screen sorts them: 0 prints, 1 books, 2 calendars, 3 the rest. */
    private static int creditGroup(String bookType) {
        return bookType.matches("G|P|G\\^P") ? 0 : bookType.equals("H") || bookType.contains("HB") || bookType.contains("HC") ? 1
                : bookType.startsWith("CC^DD") ? 2 : 3;
    }

    /** The order takes its baskets and amounts; the reply is the payment page (HTML, EUC-KR as the app reads it). */
    private static void settle(Call call) throws IOException, JSONException {
        Shop.Order order = Shop.order(call.get("order_no"));
        String[] basketNos = call.get("basket_no").split("\\|");
        String refusal = order == null ? "주문번호가 없습니다." : !order.basketNos.isEmpty() ? "이미 결제를 시작한 주문입니다." : null;
        for (String basketNo : basketNos) {
            Shop.Basket basket = Shop.basket(basketNo);
            if (refusal == null && (basket == null || !basket.recorded || !basket.orderNo.isEmpty()
                    || !basket.userId.equalsIgnoreCase(call.get("user_id")))) {
                refusal = "주문할 수 없는 상품이 있습니다: " + basketNo;
            }
        }
        if (refusal != null) {
            call.jsonEucKr(Call.result(false, refusal));
            return;
        }
        int amount = call.getInt("settlement_subtraction_price", 0);
        synchronized (Shop.class) {
            order.userId = call.get("user_id");
            order.amount = amount;
            order.deliveryPrice = call.getInt("delivery_price", 0);
            order.paid = amount <= 0;
            for (String name : new String[]{"name", "post", "address1", "address2", "mobile", "email", "memo", "member_name",
                    "member_mobile", "delivery_method", "settlement_method", "settlement_price", "settlement_vitamin_price",
                    "settlement_economic_photo_price", "settlement_economic_book_price", "settlement_economic_calendar_price",
                    "settlement_economic_gift_price", "settlement_coupon_price", "settlement_coupon_info"}) {
                order.fields.put(name, call.get(name));
            }
            Shop.Member member = Shop.member(order.userId);
            if (member != null) {
                use(member, call);
            }
            // the app sends the post code as its two fields joined by "-" (the six-digit form): "631-00" is 63100
            order.fields.put("post", call.get("post").replace("-", ""));
            for (String basketNo : basketNos) {
                Shop.basket(basketNo).orderNo = order.orderNo;
                order.basketNos.add(basketNo);
            }
        }
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"euc-kr\"><title>결제</title></head><body>\n"
                + "<h1>주문 결제</h1>\n<p>주문번호 <b id=\"order_no\">" + order.orderNo + "</b></p>\n"
                + "<p>결제 금액 <b id=\"amount\">" + String.format("%,d", amount) + "원</b></p>\n"
                + (order.paid ? "<p>결제할 금액이 없어 주문이 완료되었습니다.</p>\n"
                : "<p>카드 결제는 카드사 화면에서 이어집니다.</p>\n")
                + "</body></html>\n";
        call.text(200, "text/html; charset=euc-kr", page, Call.EUC_KR);
    }
}
