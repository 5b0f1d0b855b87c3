package smarttok;

import java.util.ArrayList;

import fenralix.app.sticker.smattok.SmarttokDesignSelectActivity;
import loader.StickerLoader;

/**
 * SmarttokDesignData - 스마트톡(스티커 상품 12) 디자인 목록: 목록을 새로 받아 디자인(designs, DesignInfo)과
 * 고를 수 있는 스마트톡 옵션(items, SmarttokItem)을 읽는다.
 */
public final class SmarttokDesignData {

    public static final int PRODUCT_SMARTTOK = 12;

    public final ArrayList designs;
    public final ArrayList items;

    public SmarttokDesignData(SmarttokDesignSelectActivity activity) {
        StickerLoader loader = new StickerLoader(PRODUCT_SMARTTOK, 1, activity);
        this.designs = loader.designList;
        this.items = loader.smarttokList;
    }
}
