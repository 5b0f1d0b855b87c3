package app.work;

import workcore.Logger;

import workimpl.WorkSpecId;

import scheduling.RunnableScheduler;

import java.util.HashMap;

public final class WorkTimer {

    public static final String TAG = Logger.createTag("WorkTimer");
    public final RunnableScheduler runnableScheduler;
    public final HashMap timeouts = new HashMap();
    public final HashMap timerTasks = new HashMap();
    public final Object lock = new Object();

    public WorkTimer(RunnableScheduler runnableScheduler) {
        this.runnableScheduler = runnableScheduler;
    }

    /**
     * Removing an id with no timer does nothing; the task is only removed when a timeout entry
     * existed.
     */
    public final void cancelTimer(WorkSpecId id) {
        Object lock = this.lock;
        // Both maps change together under this lock, so a timeout and its task entry are never
        // seen half removed.
        synchronized (lock) {
            IxriTraPage timeLimitExceededListener = (IxriTraPage)this.timeouts.remove(id);
            if (timeLimitExceededListener != null) {
                Logger logger = Logger.get();

                String tag = TAG;

                logger.debug(tag, "Stopping timer for " + id);
                this.timerTasks.remove(id);
            }

        }
    }
}
