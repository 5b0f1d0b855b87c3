/*
 * Immutable pair: a source address and the local file path it is saved to.
 */
package app.request;

/**
 * 내려받을 파일 하나: 주소와 저장할 경로.
 */
public class DownloadItem {

    public final String url;
    public final String path;

    public DownloadItem(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
