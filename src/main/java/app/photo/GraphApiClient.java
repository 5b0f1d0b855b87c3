/*
 * Builds a GET URL from GRAPH_URL, the path, the access token and any extra parameters, then reads
 * a 200 reply as UTF-8 text and returns it. Every other outcome returns an empty string, so
 * callers see neither a status nor an exception.
 */
package app.photo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import app.net.NameValuePair;

/**
 * 인스타그램 Graph API 읽기 (GET). request("/me", ...) 는 계정 정보, request("/me/media", ...) 는 사진 목록
 * (limit=100 장씩, 다음 장은 응답의 paging.next 주소). 토큰은 설정의 access_token 값을 받는다.
 * 응답 본문을 그대로 돌려주고, 실패하면 "" 을 돌려준다.
 */
public final class GraphApiClient {

    public static final String GRAPH_URL = "https://graph.instagram.example";

    private final String accessToken;
    private final int version;

    public GraphApiClient(String accessToken, int version) {
        // A null token is stored as empty, so access_token is still sent, with an empty value.
        this.accessToken = accessToken == null ? "" : accessToken;
        this.version = version;
    }

    public String request(String path, List params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder url = new StringBuilder(GRAPH_URL).append(path).append("?access_token=")
                    .append(URLEncoder.encode(accessToken, "UTF-8"));
            if (params != null) {
                for (Object o : params) {
                    // Every element must be an app.net NameValuePair. A different element, or a
                    // null name or value, throws and ends in the empty result through the catch.
                    NameValuePair pair = (NameValuePair) o;
                    url.append('&').append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 returns empty before a body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings and one '\n' is added per line, so a reply of {}
                // comes back as {} followed by a newline.
                body.append(line).append('\n');
            }
            reader.close();
            return body.toString();
        } catch (Exception e) {
            Log.d("GraphApiClient", "request failed: " + path);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
