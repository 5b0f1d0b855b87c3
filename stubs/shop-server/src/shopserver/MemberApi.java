package shopserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement shop server (stubs/shop-server): the member requests. /api/member.class.asp registers a member
 * (app_member_regist, refused for a taken id) and changes the stored member (app_member_change); replies in UTF-8, as
 * RegisterTask and ModifyMemberTask read them. /service/member_s5/process.asp serves the login page (sns_login, loaded
 * in LoginActivity's web view: an id and password form, posted to mode=login; the member whose SNS account the page is
 * asked with is signed in at once), which ends on the app link carrying the member (publogphoto://exec/...userId=ID)
 * or shows the refusal; looks the member up for the auto-login check (member_info_check by the auto-login id, replying
 * in EUC-KR) and stores the push setting (gcm_flag_update). The shop's members of data/members/members.json stand
 * registered from the start, with the points, credits and coupons they hold (OrderApi answers and lowers them).
 */
final class MemberApi {

    private MemberApi() {
    }

    static void register() {
        loadMembers();
        ShopServer.on("/api/member.class.asp", call -> {
            switch (call.get("mode")) {
                case "app_member_regist":
                    call.json(register(call));
                    break;
                case "app_member_change":
                    call.json(change(call));
                    break;
                default:
                    call.json(Call.result(false, "알 수 없는 요청입니다."));
            }
        });
        ShopServer.on("/service/member_s5/process.asp", call -> {
            switch (call.get("mode")) {
                case "sns_login":
                    loginPage(call, Shop.memberBySns(call.get("sns_site"), call.get("sns_id")), "");
                    break;
                case "login": {
                    Shop.Member member = Shop.member(call.get("user_id"));
                    boolean known = member != null && call.get("user_pw").equals(member.password);
                    loginPage(call, known ? member : null, "아이디 또는 비밀번호가 맞지 않습니다.");
                    break;
                }
                case "member_info_check":
                    call.jsonEucKr(login(call, Shop.member(call.get("auto_login_id"))));
                    break;
                case "gcm_flag_update":
                    call.jsonEucKr(pushSetting(call));
                    break;
                default:
                    call.jsonEucKr(Call.result(false, "알 수 없는 요청입니다."));
            }
        });
    }

    private static void loadMembers() {
        try {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(ShopServer.data("members/members.json").toPath()),
                    StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject data = list.getJSONObject(i);
                Shop.Member member = Shop.register(data.getString("user_id"));
                member.password = data.getString("user_pw");
                member.name = data.getString("user_name");
                member.email = data.getString("user_email");
                member.mobile = data.getString("user_mobile");
                member.vitamin = data.optInt("vitamin");
                JSONArray credits = data.optJSONArray("economic_coupon");
                for (int j = 0; credits != null && j < credits.length(); j++) {
                    member.credits.add(credits.getJSONObject(j));
                }
                JSONArray coupons = data.optJSONArray("coupon");
                for (int j = 0; coupons != null && j < coupons.length(); j++) {
                    member.coupons.add(coupons.getJSONObject(j));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("data/members/members.json", e);
        }
    }

    private static JSONObject register(Call call) {
        String id = call.get("user_id");
        if (id.isEmpty()) {
            return Call.result(false, "아이디를 입력해 주십시오.");
        }
        Shop.Member member = Shop.register(id);
        if (member == null) {
            return Call.result(false, "이미 사용중인 아이디입니다.");
        }
        synchronized (member) {
            member.password = call.get("user_pw");
            member.email = call.get("user_email");
            member.mobile = call.get("user_mobile");
            member.name = call.get("user_name");
        }
        return Call.result(true, "회원가입이 완료되었습니다.");
    }

    private static JSONObject change(Call call) {
        Shop.Member member = Shop.member(call.get("user_id"));
        if (member == null) {
            return Call.result(false, "회원 정보를 찾을 수 없습니다.");
        }
        synchronized (member) {
            member.email = call.get("change_user_email");
            if (call.has("change_user_mobile")) {
                member.mobile = call.get("change_user_mobile");
            }
            if (!call.get("change_user_name").isEmpty()) {
                member.name = call.get("change_user_name");
            }
            if (!call.get("change_user_pw").isEmpty()) {
                member.password = call.get("change_user_pw");
            }
            if (!call.get("sns_id").isEmpty()) {
                member.snsSite = call.get("sns_site");
                member.snsId = call.get("sns_id");
            }
        }
        return Call.result(true, "수정되었습니다.");
    }

    /** The signed-in member's app link, or the login form (with the refusal, if any). */
    private static void loginPage(Call call, Shop.Member member, String refusal) throws IOException {
        if (member != null) {
            call.redirect("publogphoto://exec/mode=login^*^userId=" + member.id);
            return;
        }
        call.text(200, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>로그인</title></head><body>\n<h1>로그인</h1>\n"
                + (refusal.isEmpty() ? "" : "<p id=\"message\">" + refusal + "</p>\n")
                + "<form method=\"post\" action=\"process.asp?mode=login\">\n"
                + "<p><input name=\"user_id\" placeholder=\"아이디\"></p>\n"
                + "<p><input name=\"user_pw\" type=\"password\" placeholder=\"비밀번호\"></p>\n"
                + "<p><button type=\"submit\">로그인</button></p>\n</form>\n</body></html>\n", StandardCharsets.UTF_8);
    }

    /** The login reply: the member's number, name, e-mail and mobile; the push token and setting it sends are kept. */
    private static JSONObject login(Call call, Shop.Member member) throws IOException {
        if (member == null) {
            return Call.result(false, "등록된 회원 정보가 없습니다.");
        }
        JSONObject reply = Call.result(true, "");
        try {
            synchronized (member) {
                member.gcm = call.get("user_gcm");
                member.gcmFlag = call.get("gcm_flag").equals("1");
                reply.put("user_no", member.no);
                reply.put("user_name", member.name);
                reply.put("user_email", member.email);
                reply.put("user_mobile", member.mobile);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return reply;
    }

    private static JSONObject pushSetting(Call call) {
        Shop.Member member = Shop.memberByNo(call.get("user_no"));
        if (member == null) {
            return Call.result(false, "등록된 회원 정보가 없습니다.");
        }
        synchronized (member) {
            member.gcm = call.get("user_gcm");
            member.gcmFlag = call.get("gcm_flag").equals("1");
        }
        return Call.result(true, "");
    }
}
