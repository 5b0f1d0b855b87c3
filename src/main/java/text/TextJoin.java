/*
 * String joins, plus appends to a caller's builder that return either its text or the builder
 * itself.
 */
package text;

/** Joins two texts. */
public final class TextJoin {

    private TextJoin() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** builder + count + unit, as a String (e.g. "3장"). */
    public static String appendCount(StringBuilder builder, int count, String unit) {
        // The caller's builder keeps the appended count and unit after the call.
        return builder.append(count).append(unit).toString();
    }

    /** Appends the four pieces to builder in order. */
    public static StringBuilder appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        // Returns the same builder, so calls can be chained.
        return builder.append(first).append(second).append(third).append(fourth);
    }
}
