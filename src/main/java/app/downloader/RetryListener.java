/*
 * Callback that RetryTask calls with the item and attempt count when it stops retrying.
 */
package app.downloader;

import app.request.DownloadItem;

/**
 * 내려받기를 다시 하게 될 때 알림을 받는다. attempt 는 다음 시도 번호, gaveUp 이면 더 하지 않는다.
 */
public interface RetryListener {

    void onRetry(DownloadItem item, int attempt, boolean gaveUp);
}
