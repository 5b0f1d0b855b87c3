/*
 * Holds one print option order as public fields with no behaviour; the lists and extraOption start
 * as fresh empty objects, while the product and frame fields stay null until a screen fills them.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 사진 인화 옵션 주문 하나 (PRINT_OPTION 기록): 인화/크기 종류, 상품, 액자, 올릴 사진 파일들.
 */
public class PrintOption implements Serializable {
    public int printType;
    public int sizeType;
    public int optionType;
    public ProductItem product;
    public ProductItem productItem;
    public int borderFlag;
    public int glossyFlag;
    public FrameInfo frame;
    public ProductItem item;
    public FrameInfo frameInfo;
    /** 올릴 사진 파일(PhotoFile) */
    public ArrayList files = new ArrayList();
    public ArrayList photos = new ArrayList();
    public ArrayList items = new ArrayList();
    /** 덧붙인 옵션 (코드와 이름이 비면 없는 것) */
    public ExtraOption extraOption = new ExtraOption();
    /** 보정 추가 값 (0보다 크면 보정을 고른 것) */
    public int extraFee;
}
