/*
 * A Runnable that, when run, invokes the ScheduledAction held in target.
 */
package app.dispatch;

import app.callback.ScheduledAction;

/**
 * Runnable posted by the app's handlers; kind 4 runs the action a DelayedRunner (owner)
 * scheduled.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * kind and owner are kept, but run reads only target, which must be a ScheduledAction or the
     * cast throws.
     */
    public final int kind;
    public final Object target;
    public final Object owner;

    public DispatchRunnable(int kind, Object target, Object owner) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
    }

    @Override
    public void run() {
        // Kind 4: the action of the DelayedRunner held in owner.
        ((ScheduledAction) this.target).invoke();
    }
}
