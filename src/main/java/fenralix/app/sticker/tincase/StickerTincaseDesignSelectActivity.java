package fenralix.app.sticker.tincase;

import fenralix.app.sticker.StickerDesignSelectActivity;

/**
 * StickerTincaseDesignSelectActivity - 틴케이스 디자인 고르기 화면. 틴케이스("Product" 9 small, 10 middle,
 * 11 large)도 스티커 상품이라 스티커 디자인 고르기처럼 그 종류의 디자인을 읽어(PhotoProcessTask 5) 목록으로
 * 보이고, 고른 디자인으로 사진 고르기(StickerSelectImageActivity)로 간다.
 */
public class StickerTincaseDesignSelectActivity extends StickerDesignSelectActivity {
}
