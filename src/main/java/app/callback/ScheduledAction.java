package app.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An action DelayedRunner runs on the main looper once its delay has passed.
 */
public interface ScheduledAction extends Function0<Unit> {
}
