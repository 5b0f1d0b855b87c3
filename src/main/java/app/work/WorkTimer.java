/*
 * Tracks per-work timeouts keyed by WorkGenerationalId in two maps guarded by one lock, and lets
 * callers cancel a timer.
 */
package app.work;

import androidx.work.Logger;

import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.WorkTimer.TimeLimitExceededListener;

import androidx.work.RunnableScheduler;

import java.util.HashMap;

public final class WorkTimer {

    public static final String TAG = Logger.tagWithPrefix("WorkTimer");
    public final RunnableScheduler runnableScheduler;
    public final HashMap timeouts = new HashMap();
    public final HashMap timerTasks = new HashMap();
    public final Object lock = new Object();

    public WorkTimer(RunnableScheduler runnableScheduler) {
        this.runnableScheduler = runnableScheduler;
    }

    /**
     * Removes the id's listener under the lock; only when one existed does it log and drop the
     * matching timer task, so cancelling an unknown or already cancelled id is a no-op.
     */
    public final void cancelTimer(WorkGenerationalId id) {
        Object lock = this.lock;
        synchronized (lock) {
            TimeLimitExceededListener timeLimitExceededListener = (TimeLimitExceededListener)this.timeouts.remove(id);
            if (timeLimitExceededListener != null) {
                Logger logger = Logger.get();

                String tag = TAG;

                logger.debug(tag, "Stopping timer for " + id);
                this.timerTasks.remove(id);
            }

        }
    }
}
