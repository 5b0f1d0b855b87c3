/*
 * Acts as an invisible bridge screen. onCreate starts the Kakao SDK's TalkAuthCodeActivity with a
 * ResultReceiver, and that receiver's callback, onKakaoResult, decides this screen's result. On
 * success, the nickname from the redirect URL is saved to the fenralix_photo preferences before
 * the screen finishes. Every other outcome finishes with RESULT_CANCELED.
 */
package fenralix.app.kakao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.kakao.sdk.auth.TalkAuthCodeActivity;

import fenralix.app.BaseActivity;

/**
 * Kakao Story connection screen. Started with request code 21 by SNSSettingActivity and the photo
 * pickers; it hands the sign-in to the Kakao SDK's TalkAuthCodeActivity and answers RESULT_OK with
 * the account stored under "account_kakao", or RESULT_CANCELED (no data) when the sign-in does not
 * complete.
 */
public class NewKaKaoLoginActivity extends BaseActivity {

    /** Extra under which TalkAuthCodeActivity takes the receiver of its outcome. */
    public static final String KEY_RESULT_RECEIVER = "key.result.receiver";
    /** Extra under which the Kakao screen reports an error. */
    public static final String KEY_EXCEPTION = "key.exception";
    /** Extra that carries the redirect URL of a granted sign-in. */
    public static final String KEY_URL = "key.url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, TalkAuthCodeActivity.class);
        // The receiver posts to the main looper, so onKakaoResult runs on the UI thread even if
        // the SDK reports from another thread.
        intent.putExtra(KEY_RESULT_RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                onKakaoResult(resultCode, resultData);
            }
        });
        startActivity(intent);
        // Transitions are switched off both when opening and when finishing, so the bridge screen
        // is not seen.
        overridePendingTransition(0, 0);
    }

    /** Outcome of the Kakao sign-in: an account on RESULT_OK, else a cancelled sign-in. */
    public void onKakaoResult(int resultCode, Bundle resultData) {
        String url = resultData != null ? resultData.getString(KEY_URL) : null;
        // Both an OK code and a URL are needed; an OK without a URL counts as cancelled.
        if (resultCode == RESULT_OK && url != null) {
            SharedPreferences.Editor editor = getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit();
            String account = android.net.Uri.parse(url).getQueryParameter("nickname");
            // A URL without a nickname parameter stores an empty account rather than null.
            editor.putString("account_kakao", account == null ? "" : account);
            editor.putBoolean("selphotofromkakao", true);
            // commit writes synchronously, so the saved values are in place before finish is
            // called.
            editor.commit();
            setResult(RESULT_OK, new Intent());
        } else {
            if (resultData != null) {
                // Logs whatever the SDK put under KEY_EXCEPTION, which may be null.
                Log.e(this.logTag, "KakaoLogin: " + resultData.getSerializable(KEY_EXCEPTION));
            }
            setResult(RESULT_CANCELED);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
