/*
 * Sends a RequestBase over HttpURLConnection and buffers the whole reply. The request supplies the
 * URL, the method and an optional form body, and execute returns a Reply with the status and the
 * bytes read. Each call opens and closes its own connection, so nothing is kept between requests.
 */
package app.net.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.net.entity.ResponseEntity;
import app.net.request.RequestBase;

/** An HTTP client that also sends URL-encoded form requests. */
public class WebClient extends http.HttpClient {
    public Reply execute(RequestBase request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            // connectTimeout and readTimeout come from the http.HttpClient base class.
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(request.getMethod());
            if (request.entity != null) {
                byte[] body = request.entity.getBytes();
                connection.setDoOutput(true);
                // The header and the streaming mode must be set before getOutputStream, which
                // starts the connection; after that they can no longer be changed.
                connection.setRequestProperty("Content-Type", request.entity.getContentType());
                // The declared length must equal the bytes written, so a 12-byte form body
                // declares exactly 12.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and up are read from the error stream so their body is kept too;
            // getErrorStream can give null, which is handled below.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return new Reply(status, null);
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
            return new Reply(status, new ResponseEntity(buffer.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }

    /** Status and content of one reply; the entity is null when the reply had no content. */
    public static final class Reply {
        public final int statusCode;
        private final ResponseEntity entity;

        Reply(int statusCode, ResponseEntity entity) {
            this.statusCode = statusCode;
            this.entity = entity;
        }

        public ResponseEntity getEntity() {
            return entity;
        }
    }
}
