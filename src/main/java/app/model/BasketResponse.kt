/*
 * Gson fills this class from a basket reply using the snake_case keys, where both item lists are
 * nullable but copyResult is declared non-null.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class BasketResponse(
    @SerializedName("result") val result: String,
    @SerializedName("result_no") val resultNo: String,
    @SerializedName("result_msg") val resultMsg: String,
    @SerializedName("order_list") val orderList: List<CartItem2>?, //상품 장바구니 내용
    @SerializedName("no_order_info") val noOrderInfo: List<NoOrderItem>?, //장바구니 담기 실패한 상품정보
    @SerializedName("copy_result") val copyResult: List<Any>
)
