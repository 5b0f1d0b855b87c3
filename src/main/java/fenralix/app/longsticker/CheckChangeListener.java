/*
 * One image layer of a sticker page: its file path and its position and size in page units, filled
 * by LongStickerDesignSelectActivity.readDesigns.
 */
package fenralix.app.longsticker;

import java.io.Serializable;

/**
 * CheckChangeListener - 긴 스티커 한 쪽의 그림 층 하나 (배경, 틀 그림): 파일 경로와 자리, 크기
 */
public class CheckChangeListener implements Serializable {
    public String path = "";
    public float x;
    public float y;
    public float width;
    public float height;
}
