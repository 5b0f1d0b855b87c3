/*
 * Serializable order record for a four-cut print, passed between screens in an intent extra and
 * saved to the cart. frameCount is set by the loader from the parsed frames and is not kept in
 * step with frames automatically.
 */
package fenralix.app.fourcut;

import java.io.Serializable;
import java.util.ArrayList;

import app.model.BookInfo;
import app.model.ProductItem;

/**
 * FourCutDocument - 인생컷 주문 하나 (장바구니 FOURCUT 기록, 열 이름이 필드 이름이다): 상품과 템플릿,
 * 크기 코드, 컷(액자) 수, 면의 너비와 높이, 컷 자리들, 올릴 사진 파일들, 주문에 보내는 상세 글(layout).
 */
public class FourCutDocument implements Serializable {
    public ProductItem product = new ProductItem();
    public ProductItem template = new ProductItem();
    public String sizeCode = "";
    public int frameCount;
    public float width;
    public float height;
    /** 컷 자리들 (면 단위; 올리기가 이 자리에 사진을 그린다) */
    public ArrayList<app.model.PhotoCoordinate> frames = new ArrayList<>();
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    /**
     * Aliases, not copies: files, items and photos are one list. Reassigning files afterwards
     * would leave items and photos pointing at the old list.
     */
    public ArrayList items = files;
    public ArrayList photos = files;
    /** 주문 상세 글(_isDetail) */
    public BookInfo layout = new BookInfo();
    /** 유광(1)과 보정(1)을 골랐는지 */
    public int glossy;
    public int corrected;
}
