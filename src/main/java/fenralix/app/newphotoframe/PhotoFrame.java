/*
 * Serializable order record for one frame, filled from a design entry and passed between screens
 * as an Intent extra. The design loader fills designCode and templateCode from one attribute, and
 * sizeCode, sizeName and frameSize from another.
 */
package fenralix.app.newphotoframe;

import java.io.Serializable;
import java.util.ArrayList;

import fenralix.app.dicabook.DesignInfo;

/**
 * PhotoFrame - 포토액자 주문 하나(PhotoFrame): 상품과 디자인, 액자 종류와 크기, 넣을 사진 수와 넣은
 * 사진(PhotoFile)들. 장바구니에서 읽을 때는 열 이름이 필드 이름이다.
 */
public class PhotoFrame implements Serializable {
    public long id;
    public String productCode = "";
    public String designCode = "";
    public String sizeName = "";
    /** 액자 종류 번호와 크기 글 */
    public int frameType;
    public String frameSize = "";
    /** 고른 디자인 (size 는 인치 "8x10") */
    public DesignInfo frameInfo;
    public int photoCount;
    public int price;
    /** 넣은 사진들, files 와 photoFiles 는 같은 목록이다 */
    public ArrayList photoFiles = new ArrayList();
    /**
     * Assigning one list to the other ties the two names together only until one of the fields is
     * reassigned.
     */
    public ArrayList files = photoFiles;
    /** 주문에 보내는 상품 코드 */
    public String itemCode = "";
    /** 주문에 보내는 크기 코드와 템플릿 코드 */
    public String sizeCode = "";
    public String templateCode = "";

    /** 용지 위치 (PathConstants.PAPER_CODES; 장바구니 열) */
    public int paperIndex;
    /** 주문서에 보이는 액자 이름 */
    public String frameName = "";

    /** 액자 번호 (장바구니 열) */
    public int frameNo;
}
