/*
 * One scheduled retry: it gives up at maxRetries, otherwise waits, tries again and queues a
 * successor with the next attempt number on failure.
 */
package app.downloader;

import app.request.DownloadItem;

/**
 * 연결이 없을 때 미뤄 둔 내려받기: 설정의 기다림 뒤에 다시 해 보고, 횟수를 넘으면 그만둔다.
 */
public class RetryTask implements Runnable {

    public final Downloader downloader;
    public final DownloadItem item;
    public final int attempt;

    public RetryTask(Downloader downloader, DownloadItem item, int attempt) {
        this.downloader = downloader;
        this.item = item;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        // With maxRetries 3 and a first task at attempt 0, downloads run as attempts 1, 2 and 3,
        // and the task holding 3 reports gaveUp; the listener is told only when giving up.
        if (attempt >= downloader.config.maxRetries) {
            if (downloader.retryListener != null) {
                downloader.retryListener.onRetry(item, attempt, true);
            }
            return;
        }
        try {
            Thread.sleep(downloader.config.retryDelayMillis);
            downloader.download(item, attempt + 1);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and ends without queuing a successor or notifying the
            // listener.
            Thread.currentThread().interrupt();
        } catch (app.executor.RetryException e) {
            downloader.executor.add(new RetryTask(downloader, item, attempt + 1));
        }
    }
}
