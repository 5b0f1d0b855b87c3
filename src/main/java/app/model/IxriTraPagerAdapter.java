package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * IxriTraPagerAdapter - 장바구니 정보 웹훅(webhook/cart.api.asp)으로 보내는 본문: 회원과 장바구니 항목 요청 목록.
 */
public final class IxriTraPagerAdapter {

    @SerializedName("user_id")
    public final String userId;

    @SerializedName("cart")
    public final List<Object> cart = new ArrayList<>();

    public IxriTraPagerAdapter(String userId) {
        this.userId = userId;
    }

    /**
     * 보낼 장바구니 항목 요청들을 더한다.
     */
    public void submit(List<?> requests) {
        cart.addAll(requests);
    }
}
