/*
 * Holds one app event to send: its JSON, an optional check value and a restricted flag, plus a
 * helper that computes that check value.
 */
package core;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * EventRecord - 보낼 앱 이벤트 하나: 이벤트 JSON, 그 검사값(key, 없을 수 있음), 제한 이벤트 여부.
 */
public final class EventRecord {

    public final JSONObject json;
    public final String key;
    public final boolean restricted;

    public EventRecord(JSONObject json, String key, boolean restricted) {
        this.json = json;
        this.key = key;
        this.restricted = restricted;
    }

    /**
     * 이벤트 JSON 문자열의 MD5 검사값 (16진수)
     */
    public static String hashOf(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as positive and %032x pads with zeros, so the
            // result is always 32 hex digits; a digest starting with byte 0x0a still starts with
            // "0a".
            return String.format("%032x", new BigInteger(1, bytes));
        } catch (NoSuchAlgorithmException e) {
            // Yields "0" on a platform without MD5.
            return "0";
        }
    }
}
