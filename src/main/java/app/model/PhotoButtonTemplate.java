/*
 * Carries one photo-button order between screens, or is built from a layout xml. The path
 * constructor reads through ProductStickerItem and copies its size, size info and slots. Unlike
 * MugCupTemplate, the slots go into mPhotoButtonSlot, and mPhotos stays empty here.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 포토버튼 주문 하나 (PHOTOBUTTON 기록): 템플릿, 버튼 모양 번호, 상품, 올릴 사진 파일들.
 */
public class PhotoButtonTemplate implements Serializable {
    public ProductItem template;
    public int shapeIndex;
    public ProductItem product;
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    public ArrayList items = new ArrayList();
    public ArrayList photos = new ArrayList();
    public ArrayList photoFiles = new ArrayList();
    /** 상품 면의 크기 정보(단위 unit)와 면의 너비, 높이, 사진 칸(slot) 목록과 칸 수 */
    public ProductItem sizeInfo;
    public float mWidth;
    public float mHeight;
    public ArrayList mPhotos = new ArrayList();
    public int mPhotoCount;
    public ArrayList mPhotoButtonSlot = new ArrayList();
    /** 크기 글과 주문 상세 글(_isDetail) */
    public BookInfo info = new BookInfo();

    public PhotoButtonTemplate() {
    }

    /** Reads the button's page layout xml at path with the tumbler's page reader: its size, unit and photo slots. */
    public PhotoButtonTemplate(android.content.Context context, String path) throws Exception {
        // Read errors are thrown to the caller instead of leaving a half-filled template.
        ProductStickerItem page = new ProductStickerItem(context, path);
        mWidth = page.mWidth;
        mHeight = page.mHeight;
        sizeInfo = page.sizeInfo;
        mPhotoButtonSlot.addAll(page.slotsAs(PhotoButtonSlot.class));
        // mPhotoButtonSlot starts empty, so mPhotoCount is the number of slots read; for example,
        // a layout with 4 slots gives 4.
        mPhotoCount = mPhotoButtonSlot.size();
    }
}
