package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * One request to the replacement shop server (stubs/shop-server) and its reply: the path with "//" read as "/", the
 * query and form values (percent-decoded; a form in the charset its type names, else UTF-8 where the bytes are UTF-8,
 * else EUC-KR, the two encodings the app sends) and the parts of a multipart body.
 */
public final class Call {

    static final Charset EUC_KR = Charset.forName("EUC-KR");

    /** A part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] data;

        Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }

        public String text() {
            return decode(data);
        }
    }

    public final String method;
    public final String host;
    public final String path;
    public final byte[] body;
    public final List<Part> parts = new ArrayList<>();
    private final Map<String, String> values = new HashMap<>();
    private final HttpExchange exchange;
    boolean answered;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
        // the request line as sent: "//api/..." would read as a host name to java.net.URI
        String target = exchange.getRequestURI().toString();
        int question = target.indexOf('?');
        path = (question < 0 ? target : target.substring(0, question)).replaceAll("/{2,}", "/");
        body = exchange.getRequestBody().readAllBytes();
        readPairs(question < 0 ? null : target.substring(question + 1), null);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            // a form in the charset its type names (EUC-KR bytes can pass for UTF-8: "호" would read as "ȣ")
            int charset = type.toLowerCase(Locale.ROOT).indexOf("charset=");
            readPairs(new String(body, StandardCharsets.ISO_8859_1),
                    charset < 0 ? null : Charset.forName(type.substring(charset + 8).split(";")[0].trim()));
        } else if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            readParts(type);
        }
    }

    /** A query, form or text-part value; "" when the request has none. */
    public String get(String name) {
        String value = values.get(name);
        return value == null ? "" : value;
    }

    public boolean has(String name) {
        return values.containsKey(name);
    }

    public int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The parts of the multipart body with this name. */
    public List<Part> parts(String name) {
        List<Part> found = new ArrayList<>();
        for (Part part : parts) {
            if (part.name.equals(name)) {
                found.add(part);
            }
        }
        return found;
    }

    public void json(JSONObject reply, Charset charset) throws IOException {
        text(200, "application/json; charset=" + charset.name().toLowerCase(Locale.ROOT), reply.toString(), charset);
    }

    /** A JSON reply in UTF-8 (read by httpGet, fetchText, HttpUtils.post and Retrofit). */
    public void json(JSONObject reply) throws IOException {
        json(reply, StandardCharsets.UTF_8);
    }

    /** A JSON reply in EUC-KR (read by fetchString/fetchUrl/requestUrl, postForm and the upload replies). */
    public void jsonEucKr(JSONObject reply) throws IOException {
        json(reply, EUC_KR);
    }

    public void text(int status, String type, String text, Charset charset) throws IOException {
        bytes(status, type, text.getBytes(charset));
    }

    public void bytes(int status, String type, byte[] data) throws IOException {
        answered = true;
        ShopServer.send(exchange, status, type, data);
    }

    /** A redirect (302) to another address, e.g. the app link a page's form ends on. */
    public void redirect(String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        bytes(302, "text/plain; charset=utf-8", new byte[0]);
    }

    public void status(int status, String message) throws IOException {
        text(status, "text/plain; charset=utf-8", message, StandardCharsets.UTF_8);
    }

    /** The common reply head: result, result_no and result_msg. */
    public static JSONObject result(boolean success, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("result", success ? "success" : "fail");
            reply.put("result_no", success ? "0" : "1");
            reply.put("result_msg", message);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    private void readPairs(String raw, Charset charset) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = percentDecode(eq < 0 ? pair : pair.substring(0, eq), charset);
            String value = eq < 0 ? "" : percentDecode(pair.substring(eq + 1), charset);
            if (!name.isEmpty() && !values.containsKey(name)) {
                values.put(name, value);
            }
        }
    }

    private void readParts(String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundaryText = type.substring(at + 9).replace("\"", "");
        int semicolon = boundaryText.indexOf(';');
        if (semicolon >= 0) {
            boundaryText = boundaryText.substring(0, semicolon);
        }
        byte[] boundary = ("--" + boundaryText.trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headStart = start + boundary.length;
            if (headStart + 1 < body.length && body[headStart] == '-' && body[headStart + 1] == '-') {
                break;
            }
            headStart += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headValue(head, "name");
            String fileName = headValue(head, "filename");
            Part part = new Part(name, fileName, data);
            parts.add(part);
            if (fileName == null && name != null && !values.containsKey(name)) {
                values.put(name, part.text());
            }
            start = next;
        }
    }

    private static String headValue(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Percent-decoded text in the charset given, or (null) in the one its bytes read as. */
    private static String percentDecode(String text, Charset charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < text.length() && Character.digit(text.charAt(i + 1), 16) >= 0
                    && Character.digit(text.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] raw = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(raw, 0, raw.length);
            }
        }
        return charset == null ? decode(out.toByteArray()) : new String(out.toByteArray(), charset);
    }

    /** Text in UTF-8 where the bytes are UTF-8, else in EUC-KR. */
    static String decode(byte[] data) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException e) {
            return new String(data, EUC_KR);
        }
    }
}
