/*
 * Appends a number and then a suffix to the given builder, which is changed, and returns the text;
 * "AB", 3 and "-" give "AB3-".
 */
package app.format;

/** Ends a code being built with a number and a separator. */
public final class BuilderUtils {

    private BuilderUtils() {
    }

    public static String finish(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
