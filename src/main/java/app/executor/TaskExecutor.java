/*
 * Accepts Runnable tasks; RetryTask passes the next retry to it through add.
 */
package app.executor;

/**
 * 내려받기 작업들을 차례로 돌리는 곳.
 */
public interface TaskExecutor {

    void add(Runnable task);
}
