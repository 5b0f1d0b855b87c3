/*
 * Serializable set of product fields, filled either from a JSON row or by
 * ConfigDownloader.loadDesigns, and passed between screens as an Intent extra. The string fields
 * start empty and the three photo lists start as empty raw ArrayLists.
 */
package app.instagram;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 장바구니에 담긴 액자/달력 상품 한 건의 정보 (CartStore 의 DIAGONAL, WOOD_FRAME 같은 표 한 줄을 Gson 으로 읽은 것)
 * 이자, 사선 액자 사진 고르기 화면이 넘겨받는 상품 정보 ("DiagonalFrame"). 사진 목록 (photos, files, photoFiles) 은
 * CartStore 가 붙인다.
 */
public class CardProductInfo implements Serializable {

    public String productName = "";
    public String name = "";
    public String type = "";
    public int price;
    public String sizeCode = "";
    public String designCode = "";
    public String templateCode = "";
    public String optionCode = "";

    // 사선 액자 배치: 템플릿 이름, 배치 파일 경로, 방향 ("width" 면 가로), 칸 좌표, 사진 장수
    public String templateId = "";
    public String layoutPath = "";
    public String direction = "";
    public String coordinates = "";
    public int photoCount;

    /**
     * These are raw ArrayLists, so their element types are not checked.
     */
    public ArrayList photos = new ArrayList();
    public ArrayList files = new ArrayList();
    public ArrayList photoFiles = new ArrayList();

    public CardProductInfo() {
    }

    /** 값은 그대로, 사진 목록은 새 목록으로 복사한 것. */
    public CardProductInfo copy() {
        // Strings and ints are shared as they are. Each list becomes a new ArrayList holding the
        // same elements, so adding or removing photos on the copy leaves the original's lists
        // unchanged while the elements themselves stay shared.
        CardProductInfo info = new CardProductInfo();
        info.productName = productName;
        info.name = name;
        info.type = type;
        info.price = price;
        info.sizeCode = sizeCode;
        info.designCode = designCode;
        info.templateCode = templateCode;
        info.optionCode = optionCode;
        info.templateId = templateId;
        info.layoutPath = layoutPath;
        info.direction = direction;
        info.coordinates = coordinates;
        info.photoCount = photoCount;
        info.photos = new ArrayList(photos);
        info.files = new ArrayList(files);
        info.photoFiles = new ArrayList(photoFiles);
        return info;
    }
}
