/*
 * Holds one shared yyyyMMdd formatter; DateTimeFormatter is immutable and thread-safe, so every
 * caller can reuse the same instance.
 */
package dialogs;

import java.time.format.DateTimeFormatter;

/** Date formats of the book product periods the server sends (e.g. 20240131). */
public final class DicaBookDialogResult {
    private static final DateTimeFormatter PARSE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    private DicaBookDialogResult() {
    }

    /** Formatter that reads a period date as the server sends it. */
    public static DateTimeFormatter dateParseFormatter() {
        return PARSE_FORMATTER;
    }
}
