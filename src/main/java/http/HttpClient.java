/*
 * Sends one request per call over HttpURLConnection and reads the whole reply into memory.
 * perform() opens the connection, applies the timeouts and headers, and then either posts the
 * multipart body or issues a GET before buffering the reply. The timeout fields are read on each
 * perform(), so changing them affects only later requests.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import net.HttpBody;
import net.HttpCall;

/**
 * Sends {@link HttpRequest}s over HttpURLConnection. execute() sends at once; newCall() and
 * send() hand back a call that is sent when its body is first read.
 */
public class HttpClient {
    /**
     * Both values are in milliseconds: 30 seconds to connect and 60 seconds between reads.
     * HttpURLConnection treats 0 as no limit.
     */
    public int connectTimeout = 30000;
    public int readTimeout = 60000;

    public HttpCall execute(HttpRequest request) throws IOException {
        HttpCall call = new HttpCall(this, request);
        call.execute();
        return call;
    }

    public HttpCall newCall(HttpRequest request) {
        return new HttpCall(this, request);
    }

    public HttpCall send(HttpRequest request) {
        return new HttpCall(this, request);
    }

    /** Performs the request and reads the whole reply; a reply without content gives null. */
    public HttpBody perform(HttpRequest request, Map<String, String> extraHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // The extra headers are set first, so a request header with the same name replaces
            // them, because setRequestProperty overwrites the value.
            if (extraHeaders != null) {
                for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Chunked streaming sends the body in 64 KiB chunks, so the whole body never has
                // to be buffered to compute a Content-Length.
                connection.setChunkedStreamingMode(64 * 1024);
                // This is set after the request's own headers, so the body's content type
                // overrides any Content-Type among them.
                connection.setRequestProperty("Content-Type", request.body.getContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    request.body.writeTo(out);
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            // A status of 400 or above is read from the error stream, so an error reply still
            // yields an HttpBody carrying its status rather than an exception. When there is no
            // stream, null is returned.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            return new HttpBody(status, connection.getContentType(), buffer.toByteArray());
        } finally {
            // disconnect() sits in finally, so it runs on every path, including the early null
            // return and any thrown IOException.
            connection.disconnect();
        }
    }
}
