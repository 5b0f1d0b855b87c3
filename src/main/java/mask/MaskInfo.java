/*
 * Holds one mask order as a serializable bundle of product, account, photo and cart fields.
 * applyCode fills the size and paper codes from the product code, then the display fields from the
 * matching product element. buildDocument loads the layout that applyCode stored. Strings start
 * empty and orientation starts as P, so an unknown product still leaves usable defaults.
 */
package mask;

import org.w3c.dom.Element;

import java.io.Serializable;
import java.util.ArrayList;

import masks.LoginAccount;
import products.ProductAvailability;

/**
 * MaskInfo - 마스크 주문 하나: 상품(코드, 이름, 크기, 용지, 가격, 방향), 제휴 계정, 사진틀마다의 사진
 * (PhotoFile, 빈 틀은 null), 장바구니에서 온 편집이면 그 번호.
 */
public class MaskInfo implements Serializable {
    public LoginAccount account;
    public String productCode = "";
    /** 장바구니에 보이는 상품 코드 */
    public String itemCode = "";
    public String sizeCode = "";
    public String paperCode = "";
    public String productName = "";
    public String sizeLabel = "";
    public String paperType = "";
    public String subName = "";
    public String orientation = "P";
    public String layout = "";
    public int price;
    public long cartId;
    public ArrayList photos = new ArrayList();

    public MaskInfo() {
    }

    /**
     * 상품 코드("makemask_제휴^크기^용지")를 정하고 config.asp 의 그 상품 줄에서 이름, 크기, 용지,
     * 가격, 방향, 레이아웃을 읽는다.
     */
    public void applyCode(String code) {
        productCode = code;
        itemCode = code;
        // Takes everything after the first underscore and splits it on ^; "makemask_A^B^C" gives
        // sizeCode B and paperCode C, and a code without an underscore is split whole.
        String[] parts = code.substring(code.indexOf('_') + 1).split("\\^");
        if (parts.length > 1) {
            sizeCode = parts[1];
        }
        if (parts.length > 2) {
            paperCode = parts[2];
        }
        Element product = ProductAvailability.findProduct(code);
        // With no matching product only the codes are set, and every other field keeps its
        // previous value.
        if (product == null) {
            return;
        }
        productName = product.getAttribute("name");
        sizeLabel = product.getAttribute("size_label");
        paperType = product.getAttribute("paper");
        subName = product.getAttribute("sub_name");
        // orientation keeps its current value, P by default, when the attribute is absent; the
        // other attributes read as empty strings when missing.
        if (product.hasAttribute("orientation")) {
            orientation = product.getAttribute("orientation");
        }
        layout = product.getAttribute("layout");
        try {
            // A missing or non-numeric price becomes 0.
            price = Integer.parseInt(product.getAttribute("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
    }

    /** 이 상품의 레이아웃을 읽는다 */
    public MaskConfig buildDocument() {
        // layout stays empty until applyCode finds a product, and MaskConfig.load then returns a
        // single full-size slot.
        return MaskConfig.load(layout);
    }
    /** 주문 내용에 보내는 템플릿, 옵션, 색 코드 */
    public String templateCode = "";
    public String optionCode = "";
    public String colorCode = "";

    /** 디자인 코드 (장바구니 열; 올릴 때 색, 옵션 코드와 함께 content_info 로 보낸다) */
    public String designCode = "";
}
