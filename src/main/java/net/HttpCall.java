/*
 * Sends its request through the client at most once and remembers the reply body.
 */
package net;

import java.io.IOException;

import http.HttpClient;
import http.HttpRequest;

/**
 * A request bound to its client. The request is sent the first time execute() is called; later
 * calls, and getBody(), return the same reply body (null when the reply had no content).
 */
public class HttpCall {
    public final HttpClient client;
    public final HttpRequest request;
    private boolean executed;
    private HttpBody body;

    public HttpCall(HttpClient client, HttpRequest request) {
        this.client = client;
        this.request = request;
    }

    /**
     * If perform throws, executed stays false and the next call sends again. The synchronized
     * modifier stops two threads from sending the same request twice.
     */
    public synchronized HttpBody execute() throws IOException {
        if (!executed) {
            body = client.perform(request, null);
            executed = true;
        }
        return body;
    }

    public HttpBody getBody() throws IOException {
        return execute();
    }
}
