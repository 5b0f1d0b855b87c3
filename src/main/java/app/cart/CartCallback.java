/*
 * Turns a retrofit basket call into one success flag for ResultHandler. The flag is true only for
 * a successful HTTP response with a non-null body, and false for any failure; kind is stored but
 * not read here.
 */
package app.cart;

import app.model.BasketResponse;
import app.result.ResultHandler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CartCallback - 장바구니 요청(basket_copy 등)의 응답을 ResultHandler 에 넘긴다. kind 20: 책 상품 복사.
 */
public final class CartCallback implements Callback<BasketResponse> {
    public final ResultHandler handler;
    public final int kind;

    public CartCallback(ResultHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call<BasketResponse> call, Response<BasketResponse> response) {
        // A successful response whose body is null still reports false.
        handler.onResult(response.isSuccessful() && response.body() != null);
    }

    @Override
    public void onFailure(Call<BasketResponse> call, Throwable t) {
        // Network and conversion errors end here; the handler gets the same false as an
        // unsuccessful response.
        t.printStackTrace();
        handler.onResult(false);
    }
}
