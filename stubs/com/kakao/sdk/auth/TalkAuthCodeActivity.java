// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;

/**
 * Screen that would hand a sign-in over to KakaoTalk. The app's result callback
 * (app/network/ApiClient.kt) reads the error extra keys d and e, sends the redirect URL to the
 * receiver b, and reports failures through h. This stand-in never reaches KakaoTalk: opening it
 * ends the attempt as cancelled.
 */
public class TalkAuthCodeActivity extends Activity {
    /** Extra under which the caller hands over its ResultReceiver. */
    private static final String KEY_RESULT_RECEIVER = "key.result.receiver";
    /** Key under which h puts the error it reports. */
    private static final String KEY_EXCEPTION = "key.exception";

    /** Receiver of the outcome; null until set from the starting intent. */
    public ResultReceiver b;
    /** Result extra that names the error. */
    public final String d = "com.kakao.sdk.talk.error.type";
    /** Result extra that describes the error. */
    public final String e = "com.kakao.sdk.talk.error.description";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                b = extras.getParcelable(KEY_RESULT_RECEIVER);
            }
        }
        h(new ClientError(ClientErrorCause.Cancelled));
    }

    /** Sends the error to the receiver with RESULT_CANCELED (0) and closes the screen. */
    public void h(Throwable error) {
        if (b != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_EXCEPTION, error);
            b.send(RESULT_CANCELED, bundle);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
