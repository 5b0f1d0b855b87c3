/*
 * Sets the connect and read timeout system properties to the config's timeoutMillis when run.
 * These are process-wide properties, so the value reaches every later reader of them, not only
 * this downloader.
 */
package app.downloader;

import app.queue.DownloadConfig;

/**
 * 내려받기 전에 연결 설정을 맞추는 작업: 연결 제한 시간을 시스템 속성으로 정한다. id 는 작업 번호다.
 */
public class ConnectionTask implements Runnable {

    public final DownloadConfig config;
    public final int id;

    public ConnectionTask(DownloadConfig config, int id) {
        this.config = config;
        this.id = id;
    }

    @Override
    public void run() {
        System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(config.timeoutMillis));
        System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(config.timeoutMillis));
    }
}
