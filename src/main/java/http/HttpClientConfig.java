/*
 * Adds default headers to HttpClient. perform() uses the per-call extraHeaders when they are given
 * and otherwise falls back to the headers passed to the constructor; the two sets are never
 * merged.
 */
package http;

import java.util.Map;

import net.HttpBody;

/**
 * The HTTP client the upload and order code create per request, optionally with headers that go
 * on every request it sends.
 */
public class HttpClientConfig extends HttpClient {
    public final Map<String, String> headers;

    public HttpClientConfig() {
        // Sets no default headers: with null extras, perform() passes null on and only the
        // request's own headers are sent.
        this(null);
    }

    public HttpClientConfig(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public HttpBody perform(HttpRequest request, Map<String, String> extraHeaders) throws java.io.IOException {
        return super.perform(request, extraHeaders != null ? extraHeaders : headers);
    }
}
