/*
 * Holds one reference, the cart screen, so a dialog dismiss handler can reach it.
 */
package app.cart;

/**
 * CartOwner - 장바구니 화면(CartActivity)을 들고 창 닫힘 처리(DialogDismissHandler 8)에 넘긴다; target 이 그 화면이다.
 */
public final class CartOwner {
    public final Object target;

    public CartOwner(Object target) {
        this.target = target;
    }
}
