/*
 * A serializable marker with a fixed serial version and no fields of its own.
 */
package model;

import java.io.Serializable;

/**
 * CartOrder - 장바구니에서 다시 연 상품이 속한 주문 (편집을 마치면 장바구니 줄을 이것에 맞춰 고친다).
 * 지금 이 트리는 주문을 넘겨 주기만 하고 그 안을 읽지 않는다.
 */
public class CartOrder implements Serializable {
    private static final long serialVersionUID = 1L;
}
