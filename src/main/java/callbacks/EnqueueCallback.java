/*
 * Fire-and-forget callback of the cart webhook call; it only logs, so neither outcome changes app
 * state.
 */
package callbacks;

import android.util.Log;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Callback of a call whose reply nobody waits for (the cart webhook): the outcome is logged. */
public final class EnqueueCallback implements Callback<ResponseBody> {
    public final Call<ResponseBody> call;

    public EnqueueCallback(Call<ResponseBody> call) {
        this.call = call;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Retrofit calls onResponse for every HTTP reply, error statuses included, so a 500 logs
        // "response 500" here and does not reach onFailure.
        Log.d("CartWebhook", "response " + response.code());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("CartWebhook", "failed: " + t);
    }
}
