/*
 * An immutable name and value pair. toString joins them with '=' without encoding, so ("limit",
 * "100") prints limit=100, while GraphApiClient encodes each half itself through the getters.
 */
package app.net;

import java.io.Serializable;

/**
 * 요청 인자 한 쌍 (이름=값). GraphApiClient.request 가 쿼리 문자열로 붙인다.
 */
public class NameValuePair implements Serializable {

    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
