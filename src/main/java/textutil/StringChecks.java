/*
 * Text checks that treat null input as no match and as blank, rather than throwing.
 */
package textutil;

/** Null-safe text tests used by the cart list. */
public final class StringChecks {
    private StringChecks() {
    }

    /** True when text contains part; with ignoreCase letters are compared without case. */
    public static boolean hasMatch(CharSequence text, CharSequence part, boolean ignoreCase) {
        // If either side is null the result is false, even when both are null.
        if (text == null || part == null) {
            return false;
        }
        if (ignoreCase) {
            // Both sides are lower-cased with the default locale before the substring test.
            return text.toString().toLowerCase().contains(part.toString().toLowerCase());
        }
        return text.toString().contains(part);
    }

    /** True when text is empty or holds only white space. */
    public static boolean isBlank(CharSequence text) {
        // trim removes leading and trailing characters up to U+0020, so a null, empty or
        // space-only text returns true.
        return text == null || text.toString().trim().isEmpty();
    }
}
