/*
 * Plain mutable defaults: three retries, three seconds apart, with a 15-second timeout.
 */
package app.queue;

/**
 * 내려받기 설정: 다시 하기 최대 횟수와 다시 하기 전 기다림(밀리초), 연결 제한 시간.
 */
public class DownloadConfig {

    public int maxRetries = 3;
    public long retryDelayMillis = 3000L;
    public int timeoutMillis = 15000;
}
