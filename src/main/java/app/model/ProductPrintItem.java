package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 배너(엑스배너) 주문 하나 (XBANNER 기록): 상품과 올릴 사진 파일들.
 */
public class ProductPrintItem implements Serializable {
    public ProductItem product;
    /** "출력만" (print only) or the mounted kind */
    public String printMode = "";
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    public ArrayList photos = new ArrayList();
    public ArrayList items = new ArrayList();
}
