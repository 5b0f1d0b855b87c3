/*
 * Holds one cart ordering rule as a string of excluded product codes.
 */
package model;

/**
 * CartOption - 장바구니의 주문 조건 하나: 함께 주문할 수 없는 상품 코드 목록("^^" 로 나뉜다).
 * 장바구니 화면(CartActivity.cartOptions)이 들고, 상품을 고를 때 첫 조건으로 막을지 정한다.
 */
public final class CartOption {

    /** 주문할 수 없는 상품 코드들, "^^" 로 나뉜다 (없으면 빈 글). */
    public String excludedCodes = "";

    /**
     * Returns the raw joined string; splitting on ^^ is left to the caller.
     */
    public String excludedCodes() {
        return excludedCodes;
    }
}
