package app.model;

/**
 * NoOrderItem - 장바구니 목록 응답(basket.class.s3.asp)의 "no_order_info": 장바구니에 담지 못한 상품 정보.
 */
public final class NoOrderItem {
}
