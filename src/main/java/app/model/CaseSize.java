/*
 * Builds a phone-case model from one JSON object of the app start data. The constructor fills
 * every field, and absent keys give empty strings because optString returns "" for them.
 */
package app.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * CaseSize - 폰케이스 기종 하나: 앱 시작 정보(app.start.class.asp)의 폰케이스 상품 가격 항목. book_type "UU" 는
 * 하드케이스, "UUU" 는 터프케이스, size 는 기종 이름(예: "Note9s").
 */
public final class CaseSize implements Serializable {

    /**
     * 기종 아이디 (케이스 파일 경로와 장바구니 항목의 modelName)
     */
    public String id = "";

    public String name = "";

    /**
     * 표시용 이름 (예: "갤럭시 S9 [SM-G960]")
     */
    public String nameText = "";

    /**
     * 1: 하드케이스, 2: 터프케이스 (CaseDesign.caseType 과 같은 값)
     */
    public int caseType;

    public int kind;
    /** 판매 가격과 할인 전 가격(원, 글) */
    public String price = "";
    public String salePrice = "";

    public CaseSize(JSONObject json) {
        id = json.optString("size");
        name = id;
        nameText = json.optString("name", name);
        // Only an exact "UUU" gives 2. "UU", any other value or a missing book_type gives 1.
        caseType = "UUU".equals(json.optString("book_type")) ? 2 : 1;
        kind = caseType;
        price = json.optString("price");
        // Falls back to price when sale_price is absent, so both fields hold the same text then.
        salePrice = json.optString("sale_price", price);
    }
}
