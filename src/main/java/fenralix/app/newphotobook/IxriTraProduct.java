/*
 * Plain serializable record of one paper product, with the page bounds kept as strings that
 * default to "0".
 */
package fenralix.app.newphotobook;

import java.io.Serializable;

/**
 * 새 포토북의 용지/제본 상품 하나: 용지 코드(GP 유광, LF 레이플렛, MP 무광, PP 프리미엄)와 고를 수 있는 쪽 수 범위.
 */
public class IxriTraProduct implements Serializable {
    public String code = "";
    public String minPage = "0";
    public String maxPage = "0";
}
