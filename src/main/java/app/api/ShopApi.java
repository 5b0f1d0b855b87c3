/*
 * Retrofit service interface for the shop's HTTP endpoints. Each method only builds a Call, and
 * nothing is sent until the caller executes or enqueues it. Responses become model types through
 * the converter the Retrofit instance is built with.
 */
package app.api;

import app.model.BannerResponse;
import app.model.BasketResponse;
import app.model.CheckChangeListener;
import app.model.DeliveryInfo;
import app.model.ManagedUrlRule;
import app.model.IxriTraPagerAdapter;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShopApi {
    @GET("include/class/db/delivery.info.asp")
    Call<List<DeliveryInfo>> getDeliveryInfo();

    /**
     * The leading slash makes Retrofit resolve this path from the host root and ignore any path in
     * the base URL, unlike the other endpoints.
     */
    @GET("/mvc/ajax_file/Html_edit_proc.asp")
    Call<List<ManagedUrlRule>> getHtmlEdit();

    @GET("service/member_s5/process_biometric.asp")
    Call<CheckChangeListener> processBiometric(@Query("mode") String mode, @Query("user_no") String userNo);

    @GET("service/search/banner.asp")
    Call<BannerResponse> getBanner();

    /**
     * Retrofit leaves a null String query out of the URL, but cnum is a primitive and is always
     * sent.
     */
    @GET("api/basket.class.s3.asp")
    Call<BasketResponse> getBasket(
        @Query("mode") String mode,
        @Query("user_no") String userNo,
        @Query("book_order_no") String bookOrderNo,
        @Query("basket_uid") String basketUid,
        @Query("book_server") String bookServer,
        @Query("book_copy_count") String bookCopyCount,
        @Query("cnum") int cnum
    );

    @POST("webhook/cart.api.asp")
    Call<ResponseBody> postCartWebhook(@Body IxriTraPagerAdapter body);
}
