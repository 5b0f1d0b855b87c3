/*
 * Wraps one address string. execute only parses it into a URL and opens no connection; a malformed
 * string throws MalformedURLException, which is an IOException.
 */
package app.request;

import java.io.IOException;
import java.net.URL;

/**
 * UrlRequest - 주소 하나를 읽는 요청 (HttpLoader.newCall 로 실행)
 */
public final class UrlRequest {
    public final String url;

    public UrlRequest(String url) {
        this.url = url;
    }

    /** 요청을 실행하고 읽을 수 있는 주소를 돌려준다 (openStream 으로 본문을 연다) */
    public URL execute() throws IOException {
        return new URL(url);
    }
}
