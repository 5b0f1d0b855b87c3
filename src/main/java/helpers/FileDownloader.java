/*
 * Static helpers that the photo-picking screens share; each method changes only the list, builder
 * or view it is given, and the only shared state is the constant weekday table. A download entry
 * is built in steps: a url method appends the address and returns a fresh builder, the caller adds
 * the folder to it, and a path method appends the file name and records the finished path. The url
 * and path lists stay aligned by index as long as each url call is paired with one path call. Date
 * grouping works the same way: a header method returns the header's index, and a child-index
 * method records each photo added after it.
 */
package helpers;

import android.text.Html;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import app.content.ImageUtils;

/**
 * 사진 고르기 화면들이 함께 쓰는 작은 도우미: 내려받을 파일 목록 만들기, 내려받기, 날짜 묶음
 * 머리글과 그 아래 사진 위치 적기, 고른 사진 수 문구, 요일 이름. 이름이 여럿인 것은 같은 일을 하는
 * 같은 도우미를 부르던 이름들이다.
 */
public final class FileDownloader {

    /**
     * The constructor is private, so no instance is ever made; every member is static.
     */
    private FileDownloader() {
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, so index 0 is Sunday, index 6 is Saturday, and the index never leaves the range 0
     * to 6.
     */
    private static final String[] DAY_NAMES = {"일", "월", "화", "수", "목", "금", "토"};

    // ----- 내려받을 파일 목록: 주소를 urls 에 넣고, 받을 폴더를 이어 붙일 StringBuilder 를 돌려준다 -----

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder addAndCreateBuilder(String url, List urls) {
        // The url goes to the end of urls, and every call returns a new empty builder with no link
        // to the list. Example: if urls holds 2 entries, this url lands at index 2, which should
        // match the path recorded next at index 2 of the path list.
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder buildFolderPath(String url, List urls) {
        // Does the same two steps as addAndCreateBuilder. Whichever of these names is used, pair
        // each call with one path call so that urls and paths keep the same length.
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder startBuilder(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder addAndNewBuilder(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder addSource(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder addToUrlList(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder addUrl(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder addUrlAndBuild(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder buildPath(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder collectAndBuild(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder startPath(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    /** url 을 urls 에 넣고, 저장 경로를 만들 빈 StringBuilder 를 돌려준다 */
    public static StringBuilder newUrlBuilder(String url, List urls) {
        urls.add(url);
        return new StringBuilder();
    }

    // ----- 폴더가 붙은 pathBuilder 에 파일 이름을 붙여 paths 에 넣는다 -----

    public static void appendAndAdd(StringBuilder pathBuilder, String fileName, List paths) {
        // The file name is appended to the caller's builder in place, and a string snapshot is
        // recorded, so later changes to the builder do not alter the recorded path. Reusing the
        // builder for a second file would give the folder followed by both names. Example: builder
        // "pics/" with "a.jpg" records "pics/a.jpg", and the builder keeps holding that text.
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    /**
     * Does the same append-then-record steps as appendAndAdd; give each file its own builder.
     */
    public static void addFileName(StringBuilder pathBuilder, String fileName, List paths) {
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    public static void addPath(StringBuilder pathBuilder, String fileName, List paths) {
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    public static void addTarget(StringBuilder pathBuilder, String fileName, List paths) {
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    public static void addToFileList(StringBuilder pathBuilder, String fileName, List paths) {
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    public static void appendAndCollect(StringBuilder pathBuilder, String fileName, List paths) {
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    /**
     * Records the path in every case; it never checks whether a file is already present at that
     * path.
     */
    public static void collectMissing(StringBuilder pathBuilder, String fileName, List paths) {
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    /**
     * Only records the path; no download starts here. Downloading is left to download() or
     * downloadInto().
     */
    public static void queueDownload(StringBuilder pathBuilder, String fileName, List paths) {
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    public static void addFile(StringBuilder pathBuilder, String fileName, List paths) {
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    public static void addFilePath(StringBuilder pathBuilder, String fileName, List paths) {
        pathBuilder.append(fileName);
        paths.add(pathBuilder.toString());
    }

    // ----- 날짜 묶음 머리글을 넣고 그 위치를 돌려준다(kind 는 머리글 종류) -----

    public static int addItem(List items, Object header, int kind) {
        // The index is read as items.size() - 1 right after the add, which is the header's
        // position in an appending list such as ArrayList. Example: if items holds 4 entries, the
        // header goes to position 4 and 4 is returned.
        items.add(header);
        return items.size() - 1;
    }

    public static int addAndGetIndex(List items, Object header, int kind) {
        items.add(header);
        return items.size() - 1;
    }

    public static int addGroup(List items, Object header, int kind) {
        items.add(header);
        return items.size() - 1;
    }

    public static int addWithIndex(List items, Object header, int kind) {
        items.add(header);
        return items.size() - 1;
    }

    public static int insertGroup(List items, Object header, int kind) {
        items.add(header);
        return items.size() - 1;
    }

    public static int addGroupItem(List items, Object header, int kind) {
        items.add(header);
        return items.size() - 1;
    }

    // ----- 방금 넣은 사진의 위치(items 의 마지막)를 머리글의 자식 목록에 적는다 -----

    public static void addLastIndex(List items, int kind, List children) {
        // Call this right after the photo itself is appended to items, because the recorded index
        // is items.size() - 1 at this moment. If it is called before that add, it records the
        // previous entry; on an empty items it records -1. Example: after the seventh item is
        // appended, 6 goes into children.
        children.add(Integer.valueOf(items.size() - 1));
    }

    /**
     * Appends one index, just as addLastIndex does; it does not rebuild or renumber the existing
     * children.
     */
    public static void updateChildIndices(List items, int kind, List children) {
        children.add(Integer.valueOf(items.size() - 1));
    }

    public static void addIndex(List items, int kind, List children) {
        children.add(Integer.valueOf(items.size() - 1));
    }

    public static void addChildIndex(List items, int kind, List children) {
        children.add(Integer.valueOf(items.size() - 1));
    }

    public static void reindex(List items, int kind, List children) {
        children.add(Integer.valueOf(items.size() - 1));
    }

    public static void refreshGroupCounts(List items, int kind, List children) {
        children.add(Integer.valueOf(items.size() - 1));
    }

    public static void updateChildren(List items, int kind, List children) {
        children.add(Integer.valueOf(items.size() - 1));
    }

    public static void updateGroupCount(List items, int kind, List children) {
        children.add(Integer.valueOf(items.size() - 1));
    }

    public static void updateGroupIndices(List items, int kind, List children) {
        children.add(Integer.valueOf(items.size() - 1));
    }

    public static void fillGroupItems(List items, int kind, List children) {
        children.add(Integer.valueOf(items.size() - 1));
    }

    // ----- builder 에 목록의 수와 뒤 문구를 붙인다 -----

    public static StringBuilder appendSize(Collection list, StringBuilder builder, String suffix) {
        // Appends the list's current size and then the suffix to the given builder, and returns
        // that same builder for chaining. Example: an empty builder, 3 items and the suffix "
        // photos" give "3 photos"; an empty list gives "0 photos".
        return builder.append(list.size()).append(suffix);
    }

    public static StringBuilder appendCount(Collection list, StringBuilder builder, String suffix) {
        return builder.append(list.size()).append(suffix);
    }

    public static StringBuilder appendListSize(Collection list, StringBuilder builder, String suffix) {
        return builder.append(list.size()).append(suffix);
    }

    public static StringBuilder appendNames(Collection list, StringBuilder builder, String suffix) {
        return builder.append(list.size()).append(suffix);
    }

    public static StringBuilder appendSelected(Collection list, StringBuilder builder, String suffix) {
        return builder.append(list.size()).append(suffix);
    }

    public static StringBuilder appendSelectedCount(Collection list, StringBuilder builder, String suffix) {
        return builder.append(list.size()).append(suffix);
    }

    public static StringBuilder appendSelectedNames(Collection list, StringBuilder builder, String suffix) {
        return builder.append(list.size()).append(suffix);
    }

    // ----- builder 에 수와 뒤 문구를 붙여 HTML 로 textView 에 쓴다 -----

    public static void appendAndSetText(StringBuilder builder, int count, String suffix, TextView textView) {
        // The builder's text is parsed with Html.fromHtml, so it may contain markup such as <b>,
        // and any literal < or & must be escaped. The builder keeps the appended text afterwards.
        // Example: builder "<b>" with count 2 and suffix "</b> left" shows a bold 2 followed by
        // "left".
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    public static void appendAndSetHtml(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    public static void appendAndShowHtml(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    public static void appendCountAndShow(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    public static void appendCountText(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    public static void appendHtmlAndSet(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    public static void setCountLabel(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    public static void setHtmlText(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    public static void setSelectedCountLabel(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    public static void setSelectedText(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        textView.setText(Html.fromHtml(builder.toString()));
    }

    // ----- builder 에 목록의 수와 뒤 문구를 붙여 textView 에 쓴다 -----

    public static void setCountText(Collection list, StringBuilder builder, String suffix, TextView textView) {
        // The text is set as plain characters, so, unlike the HTML variants, any tags in the
        // builder appear literally. The count is list.size() at the moment of the call.
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    public static void appendCountAndSet(Collection list, StringBuilder builder, String suffix, TextView textView) {
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    public static void appendSizeAndSetText(Collection list, StringBuilder builder, String suffix, TextView textView) {
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    public static void appendVisibleCount(Collection list, StringBuilder builder, String suffix, TextView textView) {
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    public static void setPhotoCount(Collection list, StringBuilder builder, String suffix, TextView textView) {
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    public static void setPhotoCountLabel(Collection list, StringBuilder builder, String suffix, TextView textView) {
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    public static void setSizeText(Collection list, StringBuilder builder, String suffix, TextView textView) {
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    public static void setTotalLabel(Collection list, StringBuilder builder, String suffix, TextView textView) {
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    public static void setTotalText(Collection list, StringBuilder builder, String suffix, TextView textView) {
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    public static void showCount(Collection list, StringBuilder builder, String suffix, TextView textView) {
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    // ----- builder 에 수와 뒤 문구를 붙인 글 -----

    public static String concat(StringBuilder builder, int count, String suffix) {
        // The returned string is the builder's whole content, including whatever the caller put
        // there first; the builder itself is changed, not copied. Example: builder "Pick " with 3
        // and " photos" returns "Pick 3 photos".
        return builder.append(count).append(suffix).toString();
    }

    public static String appendCountMessage(StringBuilder builder, int count, String suffix) {
        return builder.append(count).append(suffix).toString();
    }

    public static String appendToString(StringBuilder builder, int count, String suffix) {
        return builder.append(count).append(suffix).toString();
    }

    public static String appendAndBuild(StringBuilder builder, int count, String suffix) {
        return builder.append(count).append(suffix).toString();
    }

    public static String buildCountMessage(StringBuilder builder, int count, String suffix) {
        return builder.append(count).append(suffix).toString();
    }

    public static String buildCountText(StringBuilder builder, int count, String suffix) {
        return builder.append(count).append(suffix).toString();
    }

    public static String formatCount(StringBuilder builder, int count, String suffix) {
        return builder.append(count).append(suffix).toString();
    }

    // ----- 날짜의 요일 이름(예: "월" + suffix) -----

    public static String dayOfWeek(int day, int year, int month, String suffix) {
        // A new Calendar is taken on every call and cleared, so the current time of day and other
        // leftover fields cannot affect the result. set() expects a 0-based month, which is why
        // one is subtracted from the 1-based month argument. Example: month 3 is stored as
        // Calendar month 2.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // A Calendar from getInstance() is lenient by default, so an out-of-range day such as 32
        // rolls into the next month instead of throwing.
        calendar.set(year, month - 1, day);
        // get() recomputes the fields from the date just set; DAY_OF_WEEK 1, Sunday, maps to
        // DAY_NAMES[0].
        return DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + suffix;
    }

    public static String dayOfWeekLabel(int day, int year, int month, String suffix) {
        // Does the same computation as dayOfWeek; the arguments come in the order day, year,
        // month.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + suffix;
    }

    public static String formatDayOfWeek(int day, int year, int month, String suffix) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + suffix;
    }

    public static String formatWeekday(int day, int year, int month, String suffix) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + suffix;
    }

    public static String getDayOfWeek(int day, int year, int month, String suffix) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + suffix;
    }

    public static String weekdayLabel(int day, int year, int month, String suffix) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + suffix;
    }

    public static String weekdayName(int day, int year, int month, String suffix) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return DAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + suffix;
    }

    // ----- 새 빈 목록 -----

    public static <T> ArrayList<T> newList() {
        // Each call returns a new, empty, mutable ArrayList. The element type is inferred at the
        // call site, so one method serves any kind of list.
        return new ArrayList<T>();
    }

    public static ArrayList newArrayList() {
        // Returns a raw ArrayList for callers that keep raw lists; it accepts any element type.
        return new ArrayList();
    }

    public static <T> ArrayList<T> newStringList() {
        return new ArrayList<T>();
    }

    public static <T> ArrayList<T> createList() {
        return new ArrayList<T>();
    }

    /** url 의 파일을 dir 폴더에 fileName 으로 내려받는다(폴더가 없으면 만든다). 실패하면 false */
    public static boolean download(String dir, String fileName, String url) {
        // mkdirs() also creates any missing parent folders. When the folder already exists it does
        // nothing and returns false, so its result alone does not tell whether the folder is
        // usable.
        new File(dir).mkdirs();
        // A separator is added only when dir has no trailing slash. Example: both "pics" and
        // "pics/" with "a.jpg" give "pics/a.jpg".
        String path = dir.endsWith("/") ? dir + fileName : dir + "/" + fileName;
        // The result is whatever ImageUtils.downloadFile returns for the url and the full path.
        // Note that it takes the url first, the reverse of this method's own argument order.
        return ImageUtils.downloadFile(url, path);
    }

    /** builder 에 이름표, 장바구니, 문구, 내용을 차례로 붙인다 */
    public static StringBuilder appendAll(StringBuilder builder, String label, Object basket, String message, Object content) {
        // StringBuilder.append(Object) writes String.valueOf of its argument, so a null basket or
        // content becomes the text "null". The builder is changed and returned for chaining.
        return builder.append(label).append(basket).append(message).append(content);
    }

    /** textView 에 글을 쓰고 pattern 의 숫자 모양을 돌려준다 */
    public static DecimalFormat applyFormat(TextView textView, String text, String pattern) {
        // The text is set before the DecimalFormat is built, so an invalid pattern throws
        // IllegalArgumentException only after the view already shows the text.
        textView.setText(text);
        return new DecimalFormat(pattern);
    }

    /** 목록의 장수에 suffix 를 붙여 textView 에 보인다 */
    public static void appendCount(Collection list, StringBuilder builder, String suffix, TextView textView) {
        // This four-argument overload is chosen by its TextView parameter and sets plain text. By
        // contrast, appendCount(Collection, StringBuilder, String) only returns the builder, and
        // appendCount(StringBuilder, int, String) returns a string.
        builder.append(list.size()).append(suffix);
        textView.setText(builder.toString());
    }

    // ----- 장바구니 요청 -----

    /**
     * 장바구니 요청(api/basket.class.s3.asp)을 만든다. null 인 값은 요청에서 빠진다(Retrofit 이 null 쿼리를
     * 넣지 않는다); defaults 는 그렇게 비워 둔 인자의 표시 비트다.
     */
    public static retrofit2.Call<app.model.BasketResponse> requestCart(app.api.ShopApi api, String mode, String userNo,
            String bookOrderNo, String basketUid, String bookCopyCount, int cnum, int defaults) {
        // Only creates the Retrofit Call. No request is sent until the caller executes or enqueues
        // it, and each Call can be run only once.
        return api.getBasket(mode, userNo, bookOrderNo, basketUid, null, bookCopyCount, cnum);
    }

    // ----- 고를 사진 수 문구 -----

    /** builder 에 수와 뒤 글을 붙인 글 (예: "3장을 선택해 주십시오.") */
    public static String appendCount(StringBuilder builder, int count, String suffix) {
        // Gives the same result as concat for the same builder, count and suffix; afterwards the
        // builder holds the returned text.
        return builder.append(count).append(suffix).toString();
    }

    /** builder(HTML 꼴)에 수와 뒤 글을 붙여 글자 뷰에 보인다 */
    public static void setCountText(StringBuilder builder, int count, String suffix, TextView textView) {
        builder.append(count).append(suffix);
        // This setCountText overload is chosen by a StringBuilder first argument and shows the
        // text as HTML. setCountText(Collection, ...) sets the text as plain characters instead.
        textView.setText(Html.fromHtml(builder.toString()));
    }

    /** url 의 파일을 dir(이어 붙이던 폴더 경로) 폴더에 fileName 으로 내려받는다. 실패하면 false */
    public static boolean downloadInto(StringBuilder dir, String fileName, String url) {
        // dir is read with toString() at call time, so everything already appended to it becomes
        // the folder. If a file name was appended to the same builder, that name ends up inside
        // the folder path.
        return download(dir.toString(), fileName, url);
    }
}
