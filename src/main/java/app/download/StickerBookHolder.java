/*
 * Wraps one loaded StickerBook in a final field so it can be passed around as a single object.
 */
package app.download;

import fenralix.app.sticker.StickerBook;

/**
 * StickerBookHolder - 불러온 스티커북(자석) 하나를 들고 있는다.
 */
public final class StickerBookHolder {
    public final StickerBook stickerBook;

    public StickerBookHolder(StickerBook stickerBook) {
        this.stickerBook = stickerBook;
    }
}
