/*
 * Performs blocking HTTP requests with HttpURLConnection, so callers must run them off the main
 * thread. post builds a form-encoded body, sends it and reads the whole reply into a UTF-8 string.
 * download streams a 200 reply into a file. Both use the same 15 second limits and always
 * disconnect. init installs a process-wide CookieManager that HttpURLConnection consults, so
 * cookies set by one reply go out with later requests.
 */
package common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.net.NameValuePair;

/**
 * Plain HTTP calls of the member and download tasks: a form POST that returns the reply text and a
 * download to a file. init keeps the server's session cookies for the calls that follow.
 */
public final class HttpUtils {
    /**
     * Used for both the connect and each read, in milliseconds; a stalled step fails with an
     * IOException after 15 seconds.
     */
    public static final int TIMEOUT_MILLIS = 15000;

    private HttpUtils() {
    }

    /** Keeps cookies across calls (the member session). */
    public static void init(Context context) {
        // A handler is installed only when none exists, so one set elsewhere is kept and repeated
        // calls change nothing; context is not read.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    /** POSTs the fields form-encoded (UTF-8) and returns the reply as text. */
    public static String post(String url, List<NameValuePair> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (NameValuePair field : fields) {
            // The separator goes only between pairs: fields a=1 and b=null give "a=1&b=", and an
            // empty list sends an empty body.
            if (body.length() > 0) {
                body.append('&');
            }
            // URLEncoder turns spaces into '+' and reserved characters into %XX, so the value "a
            // b&c" is sent as "a+b%26c".
            body.append(URLEncoder.encode(field.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            // Required for getOutputStream to be usable, which is what sends the form body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body stream is closed before the reply is read, which completes the request.
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            // For an error status such as 404 or 500 this throws an IOException, so post returns
            // text only for success replies.
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    reply.write(buffer, 0, n);
                }
                // The reply is decoded as UTF-8 whatever charset the server declares.
                return reply.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs on success and on any exception, releasing the connection.
            connection.disconnect();
        }
    }

    /** Saves what the URL serves to path; false when it could not be fetched. */
    public static boolean download(String url, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                // Any status other than 200 returns false before the file or its folders are
                // touched.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                File file = new File(path);
                File dir = file.getParentFile();
                if (dir != null) {
                    // If the folders still do not exist, FileOutputStream throws and the catch
                    // below returns false.
                    dir.mkdirs();
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Covers a malformed URL, connect and read failures and file write errors alike.
            return false;
        }
    }
}
