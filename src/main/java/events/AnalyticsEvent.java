/*
 * An immutable message holder whose toString prints the runtime class name, so a subclass such as
 * Result shows up under its own name followed by the message in parentheses.
 */
package events;

/**
 * Outcome of a server call handed to a result callback. A successful call arrives as its
 * subclass app.api.Result carrying the data; a plain event means the call failed.
 */
public class AnalyticsEvent {
    public final String message;

    public AnalyticsEvent() {
        this("");
    }

    public AnalyticsEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + message + ")";
    }
}
