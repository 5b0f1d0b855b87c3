/*
 * Creates new StringBuilders from one or two starting texts.
 */
package text;

/** StringBuilders started with one or two pieces of text. */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
