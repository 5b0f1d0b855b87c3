/*
 * Receives the ad SDK's initialisation status for WebViewActivity, logs it and then asks the
 * activity to load its banner, passing false.
 */
package fenralix.app;

import android.util.Log;

import ads.AdsInitStatus;

public final class WebViewAdsCallback {
    public final WebViewActivity activity;

    public WebViewAdsCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    public final void onAdsInitialized(AdsInitStatus status) {
        WebViewActivity webViewActivity = this.activity;
        String message = "initAds initializationStatus=" + status;
        Log.i(webViewActivity.logTag, message);
        webViewActivity.loadBanner(false);
    }
}
