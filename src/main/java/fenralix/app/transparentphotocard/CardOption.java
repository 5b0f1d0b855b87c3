/*
 * Holds one card-count option. The option screen matches productCount against the id of the
 * checked button, and openEditor uses salePrice as the order price.
 */
package fenralix.app.transparentphotocard;

import java.io.Serializable;

/**
 * CardOption - 투명 포토카드 장수 옵션 하나(config.asp 의 option): 책 크기, 장수, 가격, 처음 고를지
 */
public class CardOption implements Serializable {
    public String bookSize = "";
    public int productCount;
    public int originPrice;
    public int salePrice;
    /** 1 이면 처음부터 고른 옵션 */
    public int selected;
}
