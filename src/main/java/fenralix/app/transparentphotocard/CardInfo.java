/*
 * Order record kept and passed as a whole through Serializable; its two image names share one
 * list, and cards holds the card pages.
 */
package fenralix.app.transparentphotocard;

import java.io.Serializable;
import java.util.Vector;

import fenralix.app.dicabook.BookImage;

/**
 * CardInfo - 투명 포토카드 주문 하나: 카드 수, 용지, 카드 목록과 들어간 사진들.
 * 장바구니(TRANSCARD)에서 읽을 때는 열 이름이 필드 이름이다.
 */
public class CardInfo implements Serializable {
    public long id;
    public long cardNo;
    /** 만들 카드 장수, 0 이면 17 장 */
    public int cardCount;
    public int pageCount;
    /**
     * Starts at 1.
     */
    public int quantity = 1;
    /** 고른 옵션(장수)의 할인가: 장바구니 줄의 값 */
    public int price;
    /** 1 이면 SP 용지, 아니면 GP */
    public int paperType;
    /** 카드에 들어간 사진, images 와 photos 는 같은 목록이다 */
    public Vector<BookImage> images = new Vector<>();
    /**
     * The same Vector object as images, so a change made through either name shows in both.
     */
    public Vector<BookImage> photos = images;
    /** 카드(CardPage2) 목록 */
    public Vector cards = new Vector();

    /**
     * Returns the live list, not a copy.
     */
    public final Vector getCards() {
        return cards;
    }
}
