/*
 * Logs at info level when the TikTok Business SDK reports that its initialization succeeded.
 */
package fenralix.app;

import android.util.Log;

import com.tiktok.TikTokBusinessSdk;

/**
 * TikTokInitCallback - TikTok SDK 초기화가 끝났음을 기록한다.
 */
public final class TikTokInitCallback implements TikTokBusinessSdk.TTInitCallback {

    @Override
    public void success() {
        Log.i("TikTok", "TikTok SDK initialized");
    }
}
