/*
 * Carries one product design as public fields filled by loaders, with every string and list empty
 * by default. Several code and name fields exist side by side so different product lines can each
 * use their own.
 */
package fenralix.app.dicabook;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 상품 디자인 하나의 정보: 코드와 이름, 분류, 크기와 방향, 면 수, 그리고 면마다의 배경/레이아웃
 * 줄(items). backgroundItems, backgrounds 는 처음에 items 와 같은 목록을 가리킨다.
 */
public class DesignInfo implements Serializable {

    public String code = "";
    public String name = "";
    public String designCode = "";
    public String designName = "";
    public String designKey = "";
    public String designId = "";
    public String itemCode = "";
    public String productCode = "";
    public String templateCode = "";
    public String colorCode = "";
    public String frameCode = "";
    public String category = "";
    public String categoryCode = "";
    public String categoryCodes = "";
    public String categoryLabel = "";
    public String subtitle = "";
    public String tags = "";
    public String size = "";
    public String shape = "";
    public String direction = "";
    public String source = "";
    public String imagePath = "";
    public String width = "";
    public int pageCount;
    /** 투명 포토카드 설정(config.asp)의 상품 항목: 책 종류, 판, 설명, 필요한 사진 */
    public String bookType = "";
    public int version;
    public String bookContent = "";
    public String needImage = "";

    public ArrayList<BackgroundItem> items = new ArrayList<BackgroundItem>();
    /**
     * backgroundItems and backgrounds start as the same object as items, so adding to any of the
     * three adds to all. Assigning a new list to items later leaves the other two pointing at the
     * old one.
     */
    public ArrayList<BackgroundItem> backgroundItems = items;
    public ArrayList<BackgroundItem> backgrounds = items;
    /** 디자인의 레이아웃들 */
    public final ArrayList<Object> layouts = new ArrayList<Object>();
    /** 새 포토북 면 줄(배경 자료를 적은 목록) */
    public final ArrayList<BackgroundItem> entries = new ArrayList<BackgroundItem>();
    /** 새 포토북 직접 꾸밈 면 줄 */
    public final ArrayList<fenralix.app.newphotobook.PageEntry> pageEntries = new ArrayList<fenralix.app.newphotobook.PageEntry>();
    /** 주문에 보내는 옵션 코드 (텀블러 스티커 따위) */
    public String optionCode = "";
}
