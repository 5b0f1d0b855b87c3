/*
 * Static holders for the downloaded decoration library: the category and library lists, plus the
 * address prefixes for thumbnails and originals. They are filled elsewhere and shared
 * process-wide.
 */
package fenralix.app.download;

import java.util.ArrayList;

/**
 * DownloadCatalog - 내려받은 라이브러리(꾸밈 그림) 목록. library.category.xml 의 분류(BookState)와
 * library.xml 의 라이브러리(DataRecord)들, 그 썸네일과 원본 주소 앞부분 (PrintItem.loadLibraries 가 채운다).
 */
public final class DownloadCatalog {

    /** 분류 목록 (app.model.BookState) */
    public static final ArrayList categories = new ArrayList();
    /** 라이브러리 목록 (app.model.DataRecord) */
    public static final ArrayList libraries = new ArrayList();
    /** 썸네일 주소 앞부분 */
    public static String thumbUrl = "";
    /** 원본 주소 앞부분 */
    public static String sourceUrl = "";

    private DownloadCatalog() {
    }
}
