/*
 * Static string joins used when building URLs, paths and messages, plus a reader for a numeric XML
 * attribute and a page-group count. Most methods are plain concatenations; the StringBuilder
 * overloads append to the caller's builder.
 */
package text;

import org.w3c.dom.Node;

/**
 * Joins of two texts used when building URLs, paths and messages.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static String concat(String first, String second) {
        // Uses Java string concatenation, so a null argument shows up as the text "null".
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String first, String second) {
        return first + second;
    }

    public static String joinPath(String first, String second) {
        return first + second;
    }

    /** builder + id + suffix, as a String. */
    public static String joinPath(StringBuilder builder, long id, String suffix) {
        // The caller's builder is changed too; for example builder "img/", id 5 and suffix ".jpg"
        // give "img/5.jpg", and the builder keeps that text.
        return builder.append(id).append(suffix).toString();
    }

    public static String concatPath(String first, String second) {
        return first + second;
    }

    public static String appendPath(String first, String second) {
        return first + second;
    }

    public static String appendBookType(String url, String bookType) {
        return url + bookType;
    }

    /** builder + id + suffix, as a String. */
    public static String append(StringBuilder builder, long id, String suffix) {
        // The builder is mutated in the same way as in joinPath(StringBuilder, long, String).
        return builder.append(id).append(suffix).toString();
    }

    /** The node's attribute as a number; 0 when the attribute is missing or empty. */
    public static float getAttributeFloat(Node node, String name) {
        // Nodes that are not elements, such as text nodes, return null attributes, and they read
        // as 0.
        if (node.getAttributes() == null) {
            return 0.0f;
        }
        Node attr = node.getAttributes().getNamedItem(name);
        if (attr == null || attr.getNodeValue() == null || attr.getNodeValue().isEmpty()) {
            return 0.0f;
        }
        // The text must parse as a float, for example "12.5" gives 12.5f; other text throws
        // NumberFormatException.
        return Float.parseFloat(attr.getNodeValue());
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String withSuffix(String text, String suffix) {
        return text + suffix;
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** column + id, e.g. whereClause(12, "idx=") gives "idx=12". */
    public static String whereClause(long id, String column) {
        // The column comes first in the result even though it is the second parameter.
        return column + id;
    }

    /** (count - skip) / step + extra: e.g. the page groups of a book of count pages. */
    public static int offsetCount(int count, int skip, int step, int extra) {
        // Integer division truncates, for example count 10, skip 2, step 4 and extra 1 give 8 / 4
        // + 1 = 3; a step of 0 throws ArithmeticException.
        return (count - skip) / step + extra;
    }

    /** text followed by suffix. */
    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }

    /** builder 에 주소 text 를 쓰고 그 끝에 수 value 를 붙인 글 (예: "...&count=" 에 장수) */
    public static String concat(StringBuilder builder, int value, String text) {
        // text is appended before value, despite the parameter order; for example builder "list?",
        // value 3 and text "&count=" give "list?&count=3".
        return builder.append(text).append(value).toString();
    }

    /** 폴더 + 이름 + 확장자 */
    public static String joinPath(String dir, String name, String suffix) {
        return dir + name + suffix;
    }
}
