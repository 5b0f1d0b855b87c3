package shopserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement shop server (stubs/shop-server): the customer centre. /api/board.class.asp answers the inquiry types
 * (data/board/inquiry_type.json), stores a written inquiry with its files (under the build folder), lists a member's
 * inquiries (ten a page, the first page 0, as the customer centre counts) and the notices (data/board/notice.json, ten
 * a page, the first page 1, as the notice screen counts); /api/order.class.asp lists a member's orders (list_type 0: the
 * last five, 1: the last ten, else all). All replies in EUC-KR, as the app reads them.
 */
final class BoardApi {

    static final int PAGE_SIZE = 10;

    /** A written inquiry. */
    private static final class Inquiry {
        final String userId;
        final String subject;
        final String content;
        final String date = Shop.today("yyyy-MM-dd");

        Inquiry(String userId, String subject, String content) {
            this.userId = userId;
            this.subject = subject;
            this.content = content;
        }
    }

    private static final List<Inquiry> INQUIRIES = new ArrayList<>();

    private BoardApi() {
    }

    static void register() {
        ShopServer.on("/api/board.class.asp", call -> {
            try {
                switch (call.get("mode")) {
                    case "app_inquiry_type": {
                        JSONObject reply = Call.result(true, "");
                        reply.put("inquiry", new JSONObject(read("board/inquiry_type.json")).getJSONArray("inquiry"));
                        call.jsonEucKr(reply);
                        break;
                    }
                    case "app_inquiry_write_s2":
                        call.jsonEucKr(write(call));
                        break;
                    case "app_inquiry_list":
                        call.jsonEucKr(inquiries(call.get("user_id"), call.getInt("page", 0)));
                        break;
                    case "app_notice_list": {
                        JSONArray notices = new JSONArray(read("board/notice.json"));
                        JSONObject reply = Call.result(true, "");
                        reply.put("notice", page(notices, call.getInt("page", 1) - 1));
                        call.jsonEucKr(reply);
                        break;
                    }
                    default:
                        call.jsonEucKr(Call.result(false, "알 수 없는 요청입니다."));
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        ShopServer.on("/api/order.class.asp", call -> {
            if (!call.get("mode").equals("app_order_list")) {
                call.jsonEucKr(Call.result(false, "알 수 없는 요청입니다."));
                return;
            }
            try {
                call.jsonEucKr(orders(call));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(ShopServer.data(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Page index (from 0) of a list, ten a page. */
    private static JSONArray page(JSONArray all, int index) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = Math.max(0, index) * PAGE_SIZE; i < all.length() && page.length() < PAGE_SIZE; i++) {
            page.put(all.get(i));
        }
        return page;
    }

    private static JSONObject write(Call call) throws IOException {
        String userId = call.get("user_id");
        if (userId.isEmpty() || call.get("content").isEmpty()) {
            return Call.result(false, "문의 내용을 입력해 주십시오.");
        }
        int number;
        synchronized (INQUIRIES) {
            INQUIRIES.add(new Inquiry(userId, call.get("subject"), call.get("content")));
            number = INQUIRIES.size();
        }
        for (Call.Part part : call.parts("ufiles")) {
            String name = part.fileName == null ? "file" : part.fileName.replaceAll("[\\\\/]", "_");
            Files.write(ShopServer.files("inquiry/" + number + "/" + name).toPath(), part.data);
        }
        return Call.result(true, "문의가 등록되었습니다.");
    }

    private static JSONObject inquiries(String userId, int page) throws JSONException {
        JSONArray mine = new JSONArray();
        synchronized (INQUIRIES) {
            for (int i = INQUIRIES.size() - 1; i >= 0; i--) {
                Inquiry inquiry = INQUIRIES.get(i);
                if (inquiry.userId.equals(userId)) {
                    mine.put(new JSONObject().put("subject", inquiry.subject).put("reg_date", inquiry.date)
                            .put("content", inquiry.content).put("answer", ""));
                }
            }
        }
        JSONObject reply = Call.result(true, "");
        reply.put("inquiry", page(mine, page));
        return reply;
    }

    private static JSONObject orders(Call call) throws JSONException {
        List<Shop.Order> orders = Shop.ordersOf(call.get("user_id").trim());
        int type = call.getInt("list_type", 2);
        int count = type == 0 ? 5 : type == 1 ? 10 : orders.size();
        JSONArray list = new JSONArray();
        for (int i = 0; i < orders.size() && i < count; i++) {
            Shop.Order order = orders.get(i);
            list.put(new JSONObject().put("order_no", order.orderNo).put("subject", "상품 " + order.basketNos.size() + "건")
                    .put("reg_date", order.regDate.length() > 10 ? order.regDate.substring(0, 10) : order.regDate)
                    .put("status", order.status()));
        }
        JSONObject reply = Call.result(true, "");
        reply.put("order", list);
        return reply;
    }
}
