/*
 * priceOf passes option 0 to r0_2.y, so it returns the price of the first acrylic list entry whose
 * code matches, or 0.
 */
package android.support.v4.media.session;

import android.content.Context;

/**
 * 앱의 가격 도우미 (밖으로 뺀 코드, 라이브러리 것이 아니다): 머그컵 같은 한 가지 옵션 상품의 값.
 */
public final class OptionPrice {

    private OptionPrice() {
    }

    /** 상품 코드의 값 (아크릴 가격 목록에서 그 코드의 첫 가격, 없으면 0) */
    public static int priceOf(Context context, String code) {
        return androidx.datastore.preferences.protobuf.r0_2.y(context, code, 0);
    }
}
