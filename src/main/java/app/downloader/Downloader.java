/*
 * Performs one download attempt through ImageUtils.downloadFile and reports failure with a checked
 * RetryException. RetryTask uses the executor, config and retryListener held here to schedule
 * later attempts.
 */
package app.downloader;

import android.content.Context;

import app.content.ImageUtils;
import app.executor.RetryException;
import app.executor.TaskExecutor;
import app.queue.DownloadConfig;
import app.queue.TaskQueue;
import app.request.DownloadItem;

/**
 * 파일을 내려받는다. 한 번 실패하면 RetryException 을 던지고, 부른 쪽이 retryListener 에 알린다.
 */
public class Downloader {

    public final Context context;
    /**
     * Each Downloader owns its own queue and default config, so retry settings belong to the
     * instance.
     */
    public final TaskExecutor executor = new TaskQueue();
    public final DownloadConfig config = new DownloadConfig();
    public RetryListener retryListener;

    public Downloader(Context context, RetryListener retryListener) {
        this.context = context;
        this.retryListener = retryListener;
    }

    /** item 을 내려받는다. attempt 는 몇 번째 시도인지다. */
    public void download(DownloadItem item, int attempt) throws RetryException {
        // A false result is the only failure signal; attempt 2 gives the message "download failed
        // (2): " followed by the url.
        if (!ImageUtils.downloadFile(item.url, item.path)) {
            throw new RetryException("download failed (" + attempt + "): " + item.url);
        }
    }
}
