/*
 * Checked exception that Downloader.download throws when one attempt fails; RetryTask catches it
 * to requeue.
 */
package app.executor;

/**
 * 내려받기 한 번이 실패해 다시 해야 할 때.
 */
public class RetryException extends Exception {

    public RetryException(String message) {
        super(message);
    }
}
