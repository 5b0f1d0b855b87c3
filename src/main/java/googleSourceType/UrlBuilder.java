/*
 * Starts a StringBuilder from one piece of text or two joined pieces, or joins three pieces into a
 * String. Every method returns a new builder, so callers never share one. Most two-argument
 * methods give exactly the same result as append.
 */
package googleSourceType;

/**
 * Starts a StringBuilder with one or two pieces of text, for URLs and codes built step by step.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text, String next) {
        return append(text, next);
    }

    public static StringBuilder builderOf(String text, String next) {
        return append(text, next);
    }

    public static StringBuilder from(String text) {
        return builder(text);
    }

    public static StringBuilder append(String text, String next) {
        // append("a?x=", "1") gives a builder holding a?x=1, ready for more parameters.
        return new StringBuilder(text).append(next);
    }

    public static StringBuilder appendParam(String url, String param) {
        return append(url, param);
    }

    public static StringBuilder appendQuery(String url, String param) {
        return append(url, param);
    }

    public static StringBuilder startBuilder(String url, String param) {
        return append(url, param);
    }

    public static StringBuilder withParam(String url, String param) {
        return append(url, param);
    }

    public static StringBuilder concat(String url, String param) {
        return append(url, param);
    }

    public static StringBuilder build(String url, String param) {
        return append(url, param);
    }

    /**
     * State constant to its position (0..5) in the public state order.
     */
    public static int toIndex(int state) {
        // The state value is used as its own index, so a state of 3 gives 3.
        return state;
    }

    /** url + name + value, as a String (one parameter added to a URL). */
    public static String concat(String url, String name, String value) {
        // Joins the pieces in one step without a builder; a url of a?, a name of k= and a value of
        // v give a?k=v.
        return url + name + value;
    }
}
