/*
 * Runs added tasks one after another on a single worker thread, in the order they were added.
 */
package app.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.executor.TaskExecutor;

/**
 * 작업을 한 줄로(하나씩 차례로) 뒤에서 돌리는 실행기.
 */
public class TaskQueue implements TaskExecutor {

    /**
     * With only one thread, a task starts only after the previous one has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void add(Runnable task) {
        executor.execute(task);
    }
}
