package storage;

/**
 * Text checks of the web dialogs.
 */
public final class DialogStringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
