/*
 * Serializable holder with no logic. The fixed serialVersionUID of 1 lets stored objects read back
 * after compatible field changes. photos is a raw ArrayList, so element types are not checked and
 * readers must cast. Strings start empty and numbers at 0.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A book or calendar of the cart (BOOK record): its id, book type, frame type, page count, the
 * detail text sent with the order, and the photos placed in it with their sort order
 * (0 as chosen, 1 newest first, 2 oldest first) and how many it takes.
 */
public class BookInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public int type;
    public int bookType;
    public int frameType;
    public int pageCount;
    public int count;
    public int sortOrder;
    public String titleText = "";
    public String _isDetail = "";
    public ArrayList photos = new ArrayList();
    /** 장바구니에 보이는 크기 글 */
    public String sizeText = "";
    /** 클래식 포토북: 테마, 인화지, 만든이 */
    public String themeName = "";
    public int printPaper;
    public String maker = "";
}
