/*
 * Creates a new, empty typed ArrayList for callers.
 */
package collect;

import java.util.ArrayList;

/**
 * 목록 도우미.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }
}
