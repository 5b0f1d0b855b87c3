/*
 * An unchecked exception with a fixed message, caught by any handler for IllegalStateException.
 */
package errors;

/**
 * UnknownStateException - 알 수 없는 상태 값을 만났다.
 */
public final class UnknownStateException extends IllegalStateException {

    public UnknownStateException() {
        super("Unknown state");
    }
}
