package app.work;

import workcore.Logger;

import androidx.work.impl.WorkDatabase;

import workimpl.TaskExecutor;

/**
 * Holds the database and task executor that progress updates are written and run through.
 */
public final class WorkProgressUpdater {

    public static final String TAG = Logger.createTag("WorkProgressUpdater");
    public final WorkDatabase workDatabase;
    public final TaskExecutor taskExecutor;

    public WorkProgressUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor) {
        this.workDatabase = workDatabase;
        this.taskExecutor = taskExecutor;
    }
}
