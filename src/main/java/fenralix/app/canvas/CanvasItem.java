/*
 * Serializable canvas order passed between the canvas screens as the "CanvasFrame" extra. The
 * design screen fills it from the design list and the design's layout file.
 */
package fenralix.app.canvas;

import java.io.Serializable;
import java.util.ArrayList;

import fenralix.app.dicabook.DesignInfo;

/**
 * CanvasItem - 캔버스 액자 주문 하나(CanvasFrame): 이름, 디자인, 문서(용지, 사진 자리), 사진 수와
 * 넣은 사진들, 가격. 장바구니에서 읽을 때는 열 이름이 필드 이름이다.
 */
public class CanvasItem implements Serializable {
    public long id;
    public String name = "";
    public String productCode = "";
    public String designCode = "";
    public DesignInfo designInfo;
    public CanvasDocument document = new CanvasDocument();
    /**
     * pageCount is the number of photo slots in document.
     */
    public int pageCount;
    public int price;
    /** 넣은 사진들, files 와 photos 는 같은 목록이다 */
    public ArrayList files = new ArrayList();
    /**
     * photos holds the same list object as files, so an add through either field shows in both;
     * assigning a new list to one field breaks that link.
     */
    public ArrayList photos = files;
    /** 주문에 보내는 상품 코드 */
    public String itemCode = "";

    /** 크기 코드와 이름 (장바구니 열) */
    public String sizeCode = "";
    public String sizeName = "";
    /** 주문에 보내는 템플릿 코드 */
    public String templateCode = "";
}
