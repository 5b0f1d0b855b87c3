/*
 * A success event named "success" that carries the returned data as given.
 */
package app.api;

import events.AnalyticsEvent;

/** A successful server call and the data it returned. */
public final class Result extends AnalyticsEvent {
    public final Object data;

    public Result(Object data) {
        super("success");
        this.data = data;
    }
}
