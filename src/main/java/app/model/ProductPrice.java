/*
 * Holds one metal frame order as public fields with no behaviour; the lists start empty, while
 * design and product stay null until a screen fills them.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 메탈 액자 주문 하나 (METALFRAME 기록): 고른 디자인, 올릴 사진 파일(PhotoFile)들.
 */
public class ProductPrice implements Serializable {
    public int productType;
    public ProductItem design;
    public ProductItem product;
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    public ArrayList photoFiles = new ArrayList();
    public ArrayList items = new ArrayList();
    public ArrayList photos = new ArrayList();
    /** 메탈 액자 크기 번호 (BookUtils.getMetalFrameText) */
    public int id;
}
