/*
 * Collects small static helpers used by many screens: string joins, an edge position for fitted
 * photos, upload URL building, form file parts, attribute values, a cart database opener and a
 * tail trim. Many methods just call one shared helper and give the same result, so changing that
 * helper changes every method that calls it.
 */
package googleRequest;

/**
 * 여러 화면이 함께 쓰는 작은 문자열/좌표 계산 도우미.
 */
public final class CursorValues {

    private CursorValues() {
    }

    /** prefix + name + suffix */
    public static String buildName(String prefix, String name, String suffix) {
        return prefix + name + suffix;
    }

    /** dir + name */
    public static String buildPath(String dir, String name) {
        return dir + name;
    }

    /**
     * 사진을 틀에 맞춘 뒤 그 사진의 오른쪽/아래 끝이 면에서 놓이는 자리: 틀 끝에서 잘려 나간
     * 만큼(imageSize - cropEdge)을 면 단위(scale)로 바꿔 더한다.
     */
    public static float edge(float imageSize, float cropEdge, float scale, float frameEdge) {
        // With an image size of 1200, a crop edge of 1000, a scale of 2 and a frame edge of 50,
        // the result is 50 + 200 / 2 = 150.
        return frameEdge + (imageSize - cropEdge) / scale;
    }

    public static float scaledEdge(float imageSize, float cropEdge, float scale, float frameEdge) {
        return edge(imageSize, cropEdge, scale, frameEdge);
    }

    // ---- upload URLs and form parts (UploadTask) ----

    /** A URL builder started with url; the context's server settings are loaded first. */
    public static StringBuilder baseUrl(android.content.Context context, String url) {
        StringBuilder builder = new StringBuilder(url);
        // The value returned here is not appended, so the builder holds only the given url.
        app.content.ImageUtils.getBaseUrl(context);
        return builder;
    }

    public static StringBuilder startUrl(android.content.Context context, String url) {
        return baseUrl(context, url);
    }

    public static StringBuilder resolveUrl(android.content.Context context, String url) {
        return baseUrl(context, url);
    }

    public static StringBuilder buildServerUrl(android.content.Context context, String url) {
        return baseUrl(context, url);
    }

    public static StringBuilder prefixUrl(android.content.Context context, String url) {
        return baseUrl(context, url);
    }

    public static StringBuilder newUrlBuilder(android.content.Context context, String url) {
        return baseUrl(context, url);
    }

    /** Appends the item's book_type code (its category code) and returns the finished URL. */
    public static String buildUrl(app.model.PrintItem item, android.content.Context context, StringBuilder url) {
        // The code is appended straight after the builder's text, so the builder must already end
        // with the parameter name, as in book_type=.
        return url.append(item.getCategoryCode(context)).toString();
    }

    public static String buildUploadUrl(app.model.PrintItem item, android.content.Context context, StringBuilder url) {
        return buildUrl(item, context, url);
    }

    public static String appendBookType(app.model.PrintItem item, android.content.Context context, StringBuilder url) {
        return buildUrl(item, context, url);
    }

    public static String appendProductParams(app.model.PrintItem item, android.content.Context context, StringBuilder url) {
        return buildUrl(item, context, url);
    }

    public static String appendItemParams(app.model.PrintItem item, android.content.Context context, StringBuilder url) {
        return buildUrl(item, context, url);
    }

    public static String appendBookParams(app.model.PrintItem item, android.content.Context context, StringBuilder url) {
        return buildUrl(item, context, url);
    }

    /** Adds file to the form under name, sent with its own file name. */
    public static void addFile(java.io.File file, multipart.MultipartBody body, String name) {
        body.addPart(name, new parts.FilePart(file));
    }

    public static void attachFile(java.io.File file, multipart.MultipartBody body, String name) {
        addFile(file, body, name);
    }

    public static void addFilePart(java.io.File file, multipart.MultipartBody body, String name) {
        addFile(file, body, name);
    }

    /** Sets the attribute to the number followed by suffix. */
    public static void setFloatAttr(float value, String suffix, org.w3c.dom.Attr attr) {
        // The float becomes text through Java's string form, so 12.5 with mm gives 12.5mm and 3
        // gives 3.0mm.
        attr.setValue(value + suffix);
    }

    public static void setFloatAttribute(float value, String suffix, org.w3c.dom.Attr attr) {
        setFloatAttr(value, suffix, attr);
    }

    /** first + second */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** The user message followed by the detail. */
    public static String buildErrorMessage(String message, String detail) {
        return message + detail;
    }

    /** 장바구니 데이터베이스를 열어 돌려준다; 다 쓴 쪽이 close() 한다. */
    public static app.ixritra.db.CartStore open(android.content.Context context) {
        app.ixritra.db.CartStore store = new app.ixritra.db.CartStore(context);
        store.openDatabase();
        return store;
    }

    /** text 의 start 부터, 끝의 count 글자를 뺀 부분 (예: "A,B," 에서 끝 쉼표를 뺀다) */
    public static String trimEnd(int count, int start, String text) {
        // If count reaches back past start, the end is held at start and the result is empty
        // instead of an exception: trimEnd(5, 0, "A,B,") gives an empty string, and trimEnd(1, 2,
        // "A,B,") gives B.
        return text.substring(start, Math.max(start, text.length() - count));
    }
}
