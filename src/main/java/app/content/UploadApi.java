/*
 * Uploads a file in two synchronous OkHttp steps that share one client. requestPresignedUrl sends
 * the order number and file name as a GET and reads the reply through readResult. It then pulls an
 * upload address and a storage key out of the JSON with find, a recursive search. putFile sends
 * the file with PUT to that address. The caller must close the Response that putFile returns,
 * while readResult closes whatever it is given.
 */
package app.content;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenralix.app.upload.PresignedUpload;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * UploadApi - 원본 사진을 저장소에 올리는 요청 (OkHttp). 주문(장바구니) 번호와 파일 이름으로 저장소에
 * 미리 서명된 주소를 받고(Storage/UploadCartPresignedURL), 그 주소로 파일을 PUT 한다.
 */
public final class UploadApi {

    /** 미리 서명된 주소를 내주는 저장소 서버 */
    public static final String PRESIGNED_URL = "https://storage.photoprint.example/Storage/UploadCartPresignedURL";

    /**
     * One client is shared by every call so connections are pooled; the 120-second read and write
     * timeouts allow for large photo bodies, and the connect timeout is 30 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    private UploadApi() {
    }

    /**
     * orderKey 주문의 fileName 파일을 올릴 주소를 받는다. 저장소의 답(JSON)에서 주소(putUrl/url)와
     * 저장 키(key/fileKey/objectKey)를 찾고, 주소가 없으면 getResponse() 가 null 인 결과를 준다.
     */
    public static PresignedUpload requestPresignedUrl(String orderKey, String fileName) throws IOException {
        // HttpUrl.get throws IllegalArgumentException on a malformed base, and addQueryParameter
        // percent-encodes the values, so file names with spaces or Korean text are sent safely.
        HttpUrl url = HttpUrl.get(PRESIGNED_URL).newBuilder()
                .addQueryParameter("order_no", orderKey)
                .addQueryParameter("file_name", fileName)
                .build();
        // execute blocks the calling thread until the server answers or a timeout fires; network
        // errors leave as IOException before any parsing.
        Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute();
        // A non-2xx reply or unreadable body comes back as "", which skips parsing, so the result
        // keeps key = fileName and putUrl = null.
        String text = readResult(response);
        String key = fileName;
        String putUrl = null;
        if (!text.isEmpty()) {
            try {
                JSONObject json = new JSONObject(text);
                // "putUrl" wins over "url"; because find searches nested objects too, a "url"
                // buried anywhere in the reply is taken when no "putUrl" exists at all.
                putUrl = find(json, "putUrl");
                if (putUrl == null) {
                    putUrl = find(json, "url");
                }
                // The key is looked up as fileKey, then objectKey, then key, and the first scalar
                // match replaces the default fileName.
                String found = find(json, "fileKey");
                if (found == null) {
                    found = find(json, "objectKey");
                }
                if (found == null) {
                    found = find(json, "key");
                }
                if (found != null) {
                    key = found;
                }
            } catch (JSONException e) {
                // Only new JSONObject can throw here, since find uses opt calls; then the reply is
                // not a JSON object and both defaults stay.
                e.printStackTrace();
            }
        }
        return new PresignedUpload(key, putUrl);
    }

    public static PresignedUpload requestPresigned(String orderKey, String fileName) throws IOException {
        return requestPresignedUrl(orderKey, fileName);
    }

    public static PresignedUpload requestPresignedUpload(String orderKey, String fileName) throws IOException {
        return requestPresignedUrl(orderKey, fileName);
    }

    /** file 을 주소로 PUT 한다. 형식은 파일 이름의 확장자로 정한다. */
    public static Response putFile(File file, String url) throws IOException {
        String name = file.getName().toLowerCase();
        // The type comes from the lower-cased extension, e.g. "Photo.JPG" becomes "photo.jpg" and
        // is sent as image/jpeg; any other extension, such as .heic, goes as
        // application/octet-stream.
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".xml") ? "application/xml"
                : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        Request request = new Request.Builder().url(url).put(RequestBody.create(file, MediaType.get(type))).build();
        // The Response is returned open; passing it to readResult reads and closes it.
        return CLIENT.newCall(request).execute();
    }

    public static Response uploadFile(File file, String url) throws IOException {
        return putFile(file, url);
    }

    /**
     * 응답 본문. 응답이 없거나 성공(2xx)이 아니면 빈 글이다. 응답은 닫힌다.
     */
    public static String readResult(Response response) {
        if (response == null) {
            return "";
        }
        try {
            ResponseBody body = response.body();
            // Any status outside 200 to 299, or a missing body, gives "" so callers test success
            // with isEmpty.
            if (!response.isSuccessful() || body == null) {
                return "";
            }
            String text = body.string();
            // PUT 이 본문 없이 성공하면 상태 줄을 결과로 남긴다
            return text.isEmpty() ? String.valueOf(response.code()) : text;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally block closes the response on every path, including the early returns, so
            // a Response cannot be read again after this call.
            response.close();
        }
    }

    public static String readResponse(Response response) {
        return readResult(response);
    }

    public static String readBody(Response response) {
        return readResult(response);
    }

    /** JSON 안 어디에서든 name 의 글 값 (없으면 null) */
    private static String find(Object node, String name) {
        // The search is depth-first: the object's own key is checked first, then each child value
        // in names() order, and the first match found is returned.
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            // A key holding JSON null, an object or an array does not match; for an object or
            // array the search goes on inside it.
            if (object.has(name) && !object.isNull(name) && !(object.opt(name) instanceof JSONObject)
                    && !(object.opt(name) instanceof JSONArray)) {
                // optString turns non-string scalars into text, e.g. a numeric key 123 returns
                // "123" and true returns "true".
                return object.optString(name);
            }
            JSONArray names = object.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String found = find(object.opt(names.optString(i)), name);
                if (found != null) {
                    return found;
                }
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++) {
                String found = find(array.opt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
