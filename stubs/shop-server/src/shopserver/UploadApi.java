package shopserver;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement shop server (stubs/shop-server): the order upload, in the order the app sends its stages
 * (/api/upload.class.asp): app_upload_start (the member takes the basket that app_basket_no issued),
 * app_upload_preview_xml (the design XML), app_upload_preview_img and app_upload_delegate_img (the previews), then
 * app_upload_complete_201510, which records the basket with its product, paper, content and order info in the member's
 * cart. The original photos go to the storage: /Storage/UploadCartPresignedURL names this server's own PUT address, and
 * the PUT keeps the file. Files are kept under the build folder (files/<basket no>/). A refused step's report
 * (/api/error.class.asp) is kept.
 */
final class UploadApi {

    private UploadApi() {
    }

    static void register() {
        ShopServer.on("/api/upload.class.asp", UploadApi::upload);
        ShopServer.on("/Storage/UploadCartPresignedURL", UploadApi::presignedUrl);
        ShopServer.on("/Storage/put", UploadApi::put);
        ShopServer.on("/api/error.class.asp", call -> {
            Shop.report(new Shop.ErrorReport(call.get("mode"), call.get("user_id"), call.get("basket_no"), call.get("msg")));
            call.jsonEucKr(Call.result(true, ""));
        });
    }

    /** The basket a stage names, or a refusal. */
    private static Shop.Basket basket(Call call) {
        return Shop.basket(call.get("basket_no"));
    }

    private static void upload(Call call) throws IOException {
        String mode = call.get("mode");
        Shop.Basket basket = basket(call);
        String refusal = basket == null ? "장바구니번호가 없습니다."
                : call.get("user_id").isEmpty() ? "로그인 후 이용해 주세요."
                : !mode.equals("app_upload_start") && !basket.userId.equalsIgnoreCase(call.get("user_id"))
                ? "업로드를 시작하지 않은 장바구니입니다." : null;
        // app_upload_start is read with UTF-8 (fetchText), the later stages with EUC-KR
        boolean utf8 = mode.equals("app_upload_start");
        if (refusal != null) {
            reply(call, utf8, Call.result(false, refusal));
            return;
        }
        switch (mode) {
            case "app_upload_start": {
                // server_no is sent as <server no><user no>, with nothing between
                String server = call.get("server_no");
                basket.userId = call.get("user_id");
                basket.userNo = server.startsWith(basket.serverNo) ? server.substring(basket.serverNo.length()) : server;
                basket.stages.add(mode);
                break;
            }
            case "app_upload_preview_xml":
                if (!keep(call, basket, "exml")) {
                    reply(call, false, Call.result(false, "디자인 파일이 없습니다."));
                    return;
                }
                basket.designHash = call.get("hash");
                basket.stages.add(mode);
                break;
            case "app_upload_preview_img":
                if (!keep(call, basket, "preview")) {
                    reply(call, false, Call.result(false, "미리보기 파일이 없습니다."));
                    return;
                }
                basket.stages.add(mode);
                break;
            case "app_upload_delegate_img":
                if (!keep(call, basket, "delegate")) {
                    reply(call, false, Call.result(false, "대표 이미지가 없습니다."));
                    return;
                }
                basket.stages.add(mode);
                break;
            case "app_upload_complete_201510":
                if (!basket.stages.contains("app_upload_start")) {
                    reply(call, false, Call.result(false, "업로드를 시작하지 않은 장바구니입니다."));
                    return;
                }
                complete(call, basket);
                break;
            default:
                reply(call, false, Call.result(false, "알 수 없는 요청입니다."));
                return;
        }
        reply(call, utf8, Call.result(true, ""));
    }

    private static void reply(Call call, boolean utf8, JSONObject reply) throws IOException {
        if (utf8) {
            call.json(reply);
        } else {
            call.jsonEucKr(reply);
        }
    }

    /** Keeps the files of the parts named name under files/<basket no>/; false when the request has none. */
    private static boolean keep(Call call, Shop.Basket basket, String name) throws IOException {
        List<Call.Part> parts = call.parts(name);
        for (Call.Part part : parts) {
            String fileName = part.fileName == null || part.fileName.isEmpty() ? name : part.fileName;
            Files.write(ShopServer.files(basket.basketNo + "/" + fileName).toPath(), part.data);
            synchronized (Shop.class) {
                basket.files.add(fileName);
            }
        }
        return !parts.isEmpty() && parts.get(0).data.length > 0;
    }

    /**
     * The basket is recorded in the member's cart with what the product needs made: product_info ("code,size,...,
     * copies", its last field the copies), content_info, paper_info, order_info; priced as CartApi.unitPrice prices it.
     */
    private static void complete(Call call, Shop.Basket basket) {
        synchronized (Shop.class) {
            basket.productInfo = call.get("product_info");
            basket.contentInfo = call.get("content_info");
            basket.paperInfo = call.get("paper_info");
            basket.orderInfo = call.get("order_info");
            basket.versionInfo = call.get("ver_info");
            // a photo print names a line per size ("|" between), each with its count: one basket, priced their sum
            String[] entries = basket.productInfo.split("\\|");
            basket.copies = entries.length > 1 ? 1 : lastCount(entries[0]);
            basket.price = 0;
            for (String entry : entries) {
                basket.price += CartApi.unitPrice(basket.bookType, entry, basket.contentInfo) * (entries.length > 1 ? lastCount(entry) : 1);
            }
            basket.stages.add("app_upload_complete");
            basket.recorded = true;
        }
    }

    /** The count a product_info line ends with, at least 1. */
    private static int lastCount(String productInfo) {
        String[] fields = productInfo.split(",");
        try {
            return Math.max(1, Integer.parseInt(fields[fields.length - 1].trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Storage: the address the file is put to, on this server, with the basket and file it is for. */
    private static void presignedUrl(Call call) throws IOException {
        Shop.Basket basket = Shop.basket(call.get("order_no"));
        String fileName = call.get("file_name");
        if (basket == null || fileName.isEmpty() || fileName.contains("/") || fileName.contains("..")) {
            call.status(404, "no such basket or file");
            return;
        }
        try {
            JSONObject reply = new JSONObject();
            String key = basket.basketNo + "/" + fileName;
            reply.put("putUrl", "https://" + call.host + "/Storage/put?order_no=" + basket.basketNo + "&file_name="
                    + java.net.URLEncoder.encode(fileName, "UTF-8"));
            reply.put("fileKey", key);
            call.json(reply);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void put(Call call) throws IOException {
        Shop.Basket basket = Shop.basket(call.get("order_no"));
        String fileName = call.get("file_name");
        if (!call.method.equals("PUT") || basket == null || fileName.isEmpty() || fileName.contains("/")
                || fileName.contains("..") || call.body.length == 0) {
            call.status(400, "refused");
            return;
        }
        Files.write(ShopServer.files(basket.basketNo + "/" + fileName).toPath(), call.body);
        synchronized (Shop.class) {
            basket.files.add(fileName);
        }
        call.status(200, "");
    }
}
