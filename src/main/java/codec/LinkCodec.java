/*
 * Turns a URL-safe Base64 value from an app link path back into UTF-8 text.
 */
package codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * LinkCodec - 앱 링크(publogphoto://exec/...) 경로에 실린 값: URL-safe Base64 로 싸인 문자열을 푼다.
 */
public final class LinkCodec {

    private LinkCodec() {
    }

    public static String decode(String value) {
        // Accepts '-' and '_' in place of '+' and '/' and needs no trailing '='; invalid input
        // throws IllegalArgumentException.
        byte[] bytes = Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
