/*
 * Rejects lists that hold a null element.
 */
package validation;

import java.util.List;

/**
 * ListValidator - 목록에 null 항목이 없는지 확인한다.
 */
public final class ListValidator {

    private ListValidator() {
    }

    /**
     * An empty list passes; a null list throws from the loop itself.
     */
    public static void validate(List<?> list) {
        for (Object item : list) {
            if (item == null) {
                throw new NullPointerException("Container may not contain null elements");
            }
        }
    }
}
