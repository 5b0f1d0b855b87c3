/*
 * Holds the names of design resources already downloaded, so they are not fetched again. The list
 * is static, so it lasts only as long as the process.
 */
package fenralix.app.download;

import java.util.ArrayList;

/**
 * 이번 실행에서 내려받은 디자인 자료 이름들(같은 자료를 다시 받지 않도록).
 */
public final class DownloadCache {

    private DownloadCache() {
    }

    public static final ArrayList<String> contents = new ArrayList<String>();
}
