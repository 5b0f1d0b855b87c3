/*
 * Click handler for an order row's delete button: only kind 8 acts, removing the tagged item from
 * the order and refreshing the sheet.
 */
package com.facebook;

import android.view.View;

import app.model.PrintItem;
import fenralix.app.CartPaymentActivity;

/**
 * 앱의 클릭 처리 (밖으로 뺀 코드, 페이스북 라이브러리 것이 아니다). kind 8: 주문서 상품 줄의 지우기 단추 -
 * 단추에 붙인 상품(태그)을 주문에서 빼고 주문서의 목록과 합계를 다시 그린다.
 */
public final class OrderItemDeleteListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public OrderItemDeleteListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 8) {
            CartPaymentActivity activity = (CartPaymentActivity) target;
            PrintItem item = (PrintItem) v.getTag();
            // remove matches by equals; a tag not in the list changes nothing, yet the sheet is
            // still redrawn.
            activity.order.items.remove(item);
            activity.updateUiAsync();
        }
    }
}
