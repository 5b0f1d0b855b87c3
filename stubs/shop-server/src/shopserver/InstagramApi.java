package shopserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement shop server (stubs/shop-server): the Instagram hosts the app asks. /oauth/access_token
 * (api.instagram.example) exchanges the sign-in code for a token; /me and /me/media (graph.instagram.example) answer
 * the account of data/instagram/account.json and its media, paged by limit and the "after" cursor; /media/FILE serves
 * each medium: a plain solid JPEG of its colour and size, made here.
 */
final class InstagramApi {

    /**
     * Issued tokens are kept in memory and never expire here, unlike Instagram's access tokens,
     * which do.
     */
    private static final Set<String> TOKENS = new HashSet<>();

    private InstagramApi() {
    }

    static void register() {
        ShopServer.on("/oauth/access_token", InstagramApi::token);
        ShopServer.on("/me", call -> {
            JSONObject account = account(call);
            if (account == null) {
                return;
            }
            try {
                // The four fields are always answered, whatever fields the call asks for;
                // Instagram returns only the fields requested.
                call.json(new JSONObject().put("id", account.getString("id")).put("username", account.getString("username"))
                        .put("account_type", account.getString("account_type"))
                        .put("media_count", account.getJSONArray("media").length()));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        ShopServer.on("/me/media", InstagramApi::media);
        try {
            JSONArray media = read().getJSONArray("media");
            for (int i = 0; i < media.length(); i++) {
                JSONObject medium = media.getJSONObject(i);
                byte[] jpeg = jpeg(medium.getInt("width"), medium.getInt("height"), Integer.decode(medium.getString("color")));
                ShopServer.on("/media/" + medium.getString("file"), call -> call.bytes(200, "image/jpeg", jpeg));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject read() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(ShopServer.data("instagram/account.json").toPath()),
                StandardCharsets.UTF_8));
    }

    private static void token(Call call) throws IOException {
        // Only the presence of these fields is checked. Any non-empty code passes and no
        // client_secret is read, whereas Instagram requires the app's secret and a code it issued
        // itself.
        if (!call.method.equals("POST") || !call.get("grant_type").equals("authorization_code") || call.get("code").isEmpty()
                || call.get("client_id").isEmpty() || call.get("redirect_uri").isEmpty()) {
            error(call, "Invalid authorization request");
            return;
        }
        String token = "IG" + UUID.randomUUID().toString().replace("-", "");
        synchronized (TOKENS) {
            TOKENS.add(token);
        }
        try {
            call.json(new JSONObject().put("access_token", token).put("user_id", read().getString("id")));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The account for the call's token; null (answered with an error) when the token was not issued here. */
    private static JSONObject account(Call call) throws IOException {
        synchronized (TOKENS) {
            if (!TOKENS.contains(call.get("access_token"))) {
                error(call, "Invalid OAuth access token");
                return null;
            }
        }
        try {
            return read();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void media(Call call) throws IOException {
        JSONObject account = account(call);
        if (account == null) {
            return;
        }
        try {
            JSONArray media = account.getJSONArray("media");
            int limit = Math.max(1, call.getInt("limit", 25));
            int after = Math.max(0, call.getInt("after", 0));
            JSONArray data = new JSONArray();
            for (int i = after; i < media.length() && data.length() < limit; i++) {
                JSONObject medium = media.getJSONObject(i);
                // Every medium is typed IMAGE here, while Instagram can also answer VIDEO or
                // CAROUSEL_ALBUM.
                data.put(new JSONObject().put("id", medium.getString("id")).put("media_type", "IMAGE")
                        .put("media_url", "https://graph.instagram.example/media/" + medium.getString("file"))
                        .put("username", account.getString("username")).put("timestamp", medium.getString("timestamp")));
            }
            int next = after + data.length();
            // The cursors are list offsets written as decimal strings, unlike the opaque cursor
            // strings Instagram returns.
            JSONObject paging = new JSONObject().put("cursors",
                    new JSONObject().put("before", String.valueOf(after)).put("after", String.valueOf(next)));
            if (next < media.length()) {
                paging.put("next", "https://graph.instagram.example/me/media?access_token="
                        + URLEncoder.encode(call.get("access_token"), "UTF-8") + "&limit=" + limit
                        + "&fields=" + URLEncoder.encode(call.get("fields"), "UTF-8") + "&after=" + next);
            }
            call.json(new JSONObject().put("data", data).put("paging", paging));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void error(Call call, String message) throws IOException {
        try {
            JSONObject error = new JSONObject().put("error", new JSONObject().put("message", message)
                    .put("type", "OAuthException").put("code", 190));
            call.text(400, "application/json; charset=utf-8", error.toString(), StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A plain JPEG of one colour. */
    private static byte[] jpeg(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
