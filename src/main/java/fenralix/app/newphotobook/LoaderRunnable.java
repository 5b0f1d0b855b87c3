/*
 * Runs one of two background jobs, chosen by which constructor built it. Mode 0 loads a bitmap for
 * the editor's preview page, reusing the page's bitmap cache when it can, and hands the result to
 * the main thread. Mode 1 starts one download attempt: it queues a connection task, then downloads
 * at once when the device is online or queues a retry when it is not, and runs the supplied
 * callback after either path.
 */
package fenralix.app.newphotobook;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

import app.cache.BitmapCache;
import app.content.ImageUtils;
import app.downloader.ConnectionTask;
import app.downloader.Downloader;
import app.downloader.RetryListener;
import app.downloader.RetryTask;
import app.executor.RetryException;
import app.executor.TaskExecutor;
import app.queue.DownloadConfig;
import app.queue.TaskQueue;
import app.request.DownloadItem;

public final class LoaderRunnable implements Runnable {

    public final int count;
    public final Object data;
    public final Object owner;
    public final int mode;
    public final Object callback;

    public LoaderRunnable(IxriTraEditorActivity a, String path, ImageTarget item, int c) {
        this.mode = 0;
        this.owner = a;
        this.data = path;
        this.callback = item;
        this.count = c;
    }

    public LoaderRunnable(Downloader a, DownloadItem item, int c, Runnable r) {
        this.mode = 1;
        this.owner = a;
        this.data = item;
        this.count = c;
        this.callback = r;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
        IxriTraEditorActivity a = (IxriTraEditorActivity) owner;
        IxriTraEditActivity page = a.currentPreviewPage;
        Bitmap cached = (Bitmap) ((BitmapCache) page.imageCache.bitmapCache).get((String) data);

        ImageTarget item = (ImageTarget) callback;
        // A cached bitmap is posted to the main thread with flag 0, and no decoding is done.
        if (cached != null) {
            new Handler(Looper.getMainLooper()).post(new BitmapPostRunnable(a, item, cached, 0));
            return;
        }

        int size = count;
        Bitmap decoded = ImageUtils.decode(512, size, (String) data);
        // The cache is checked again after decoding because another load may have stored the same
        // path meanwhile. An existing entry is kept, but the freshly decoded bitmap is still
        // posted with flag 1.
        if ((Bitmap) ((BitmapCache) page.imageCache.bitmapCache).get((String) data) == null) {
            Object cache = page.imageCache.bitmapCache;
            String path = (String) data;
            ((BitmapCache) cache).put(path, decoded);
        }

        new Handler(Looper.getMainLooper()).post(new BitmapPostRunnable(a, item, decoded, 1));
    } return;
    default: {
        DownloadItem item = (DownloadItem) data;
        int retryCount = count;
        Runnable callback = (Runnable) this.callback;

        Downloader downloader = (Downloader) owner;
        TaskExecutor executor = downloader.executor;

        try {
            DownloadConfig config = downloader.config;
            Objects.requireNonNull(config);
            ConnectionTask connection = new ConnectionTask(config, 0);
            ((TaskQueue) executor).add(connection);

            // The string is the value of Context.CONNECTIVITY_SERVICE.
            ConnectivityManager connectivity = (ConnectivityManager) downloader.context.getSystemService("connectivity");
            NetworkInfo network = connectivity.getActiveNetworkInfo();

            if (network != null && network.isConnected()) {
                downloader.download(item, retryCount);
            } else {
                RetryTask retry = new RetryTask(downloader, item, retryCount);
                ((TaskQueue) executor).add(retry);
            }
        } catch (RetryException e) {
            // On RetryException, the listener receives the next attempt number, which is the
            // current count plus one.
            RetryListener listener = downloader.retryListener;
            int retry = retryCount + 1;
            listener.onRetry(item, retry, false);
        } finally {
            // The callback runs on every path, including when the config is null and
            // requireNonNull throws.
            callback.run();
        }
    } return;
        }
    }
}
