/*
 * Holds the target URL, an optional multipart body and extra headers, all of which
 * HttpClient.perform reads when it sends the request.
 */
package http;

import java.util.LinkedHashMap;
import java.util.Map;

import multipart.MultipartBody;

/**
 * One request to a URL. With an entity it is sent as a multipart POST, without one as a GET.
 */
public class HttpRequest {
    public final String url;
    /** The multipart body to post; null sends a plain GET. */
    public MultipartBody body;
    /**
     * LinkedHashMap keeps the headers in the order they were added. The field is final, but
     * callers can still change the map's contents.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setBody(MultipartBody body) {
        this.body = body;
    }
}
