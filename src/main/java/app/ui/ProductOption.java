/*
 * A plain Serializable record whose string fields start empty rather than null and whose price
 * defaults to zero.
 */
package app.ui;

import java.io.Serializable;

/**
 * ProductOption - 대형출력 상품 하나: 코드, 이름, 크기 글("594x841 mm" 처럼 mm 가로x세로), 값
 */
public class ProductOption implements Serializable {
    public String code = "";
    public String name = "";
    public String size = "";
    /** 값 (설정의 price) */
    public int price;
}
