/*
 * Copies the cover size, theme folder, title and maker of an IxriTra book once, into final fields,
 * for drawing photo book faces; later changes to the book are not seen here.
 */
package model;

import app.model.IxriTra;

/**
 * 포토북 면 그리기에 쓰는 책 정보: 판형, 디자인 폴더(테마), 제목, 만든이.
 */
public class PhotoBook {

    public final int type;
    public final String folder;
    public final String titleText;
    public final String authorText;

    public PhotoBook(IxriTra book) {
        this.type = book.coverSize;
        this.folder = book.themeName;
        this.titleText = book.title;
        this.authorText = book.maker;
    }
}
