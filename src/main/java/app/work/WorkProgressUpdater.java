/*
 * Holds the WorkManager database and task executor passed in at construction, plus a prefixed log
 * tag; the class has no methods that use them.
 */
package app.work;

import androidx.work.Logger;

import androidx.work.impl.WorkDatabase;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class WorkProgressUpdater {

    public static final String TAG = Logger.tagWithPrefix("WorkProgressUpdater");
    public final WorkDatabase workDatabase;
    public final TaskExecutor taskExecutor;

    public WorkProgressUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
