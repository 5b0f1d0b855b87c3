/*
 * Reuses the sticker product build for magnets. After the parent's onCreate it adds two
 * per-instance values: whether the screen was opened from the cart, and a reference to the
 * parent's productTask.
 */
package fenralix.app.magnet;

import android.os.Bundle;
import fenralix.app.sticker.StickerBook;
import fenralix.app.sticker.StickerMakeProductActivity;

/**
 * MagnetMakeProductActivity - 자석 상품 만들기: 자석도 스티커(상품 13)라 사진 선택 화면이 넘긴 것을 스티커 상품
 * 만들기처럼 받고 장바구니에 담는다 (ProductDownloadTask, 감시 DispatchRunnable 23).
 */
public class MagnetMakeProductActivity extends StickerMakeProductActivity {
    /** 만들 자석 (사진 선택 화면이 넘긴다), product 는 고른 디자인 상품 */
    public static StickerBook stickerBook;
    public static StickerBook product;
    /** 돌고 있는 받기 (재시도나 취소 때 멈춘다) */
    public android.os.AsyncTask task;
    /** 장바구니에서 열었는가 (거절하면 장바구니로 돌아간다) */
    public boolean fromCart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromCart = getIntent().getBooleanExtra("fromCart", false);
        // Copied after super.onCreate so the parent has had its chance to set productTask; if the
        // parent leaves it null, task is null too.
        task = productTask;
    }
}
