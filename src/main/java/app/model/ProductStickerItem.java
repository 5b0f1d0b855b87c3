package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 텀블러 주문 하나 (TUMBLER 기록): 상품과 올릴 사진 파일들.
 */
public class ProductStickerItem implements Serializable {
    public ProductItem product;
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    public ArrayList items = new ArrayList();
}
