/*
 * Logs the outcome of an asynchronous cart webhook call and does nothing else with it.
 */
package network;

import android.util.Log;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * SendCartCallback - 장바구니 정보 웹훅(webhook/cart.api.asp) 응답을 기록한다. 실패해도 다시 보내지 않는다.
 */
public final class SendCartCallback implements Callback<ResponseBody> {

    private static final String TAG = "SendCartInfoWorker";

    public final Call<ResponseBody> call;

    public SendCartCallback(Call<ResponseBody> call) {
        this.call = call;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.d(TAG, "cart webhook: " + response.code());
        // The body is closed to release the connection, since its content is never read.
        ResponseBody body = response.body();
        if (body != null) {
            body.close();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(TAG, "cart webhook failed", t);
    }
}
