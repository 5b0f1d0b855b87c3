/*
 * Runs when the notice about a cart item that cannot be ordered closes. If the ConfirmDialog was
 * not confirmed, the item is removed from the basket through CartActivity.deleteBasket; otherwise
 * nothing changes.
 */
package fenralix.app;

import android.content.DialogInterface;

import app.model.CartItem2;
import app.upload.ConfirmDialog;
import callbacks.CartListener;

/**
 * CartItemDismissListener - 장바구니에서 주문할 수 없는 상품을 고르려 할 때 뜬 안내가 닫히면: "삭제"를 눌렀으면 그
 * 상품을 장바구니에서 지우고, "확인"이면 선택하지 않은 채로 둔다.
 */
public final class CartItemDismissListener implements DialogInterface.OnDismissListener {

    public final CartListener listener;
    public final CartItem2 item;
    public final int position;

    public CartItemDismissListener(CartListener listener, CartItem2 item, int position) {
        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast requires the dismissed dialog to be a ConfirmDialog, and the listener's target
        // to be a CartActivity; any other type throws ClassCastException.
        if (!((ConfirmDialog) dialog).confirmed) {
            CartActivity.deleteBasket((CartActivity) listener.target, String.valueOf(item.getId()));
        }
    }
}
