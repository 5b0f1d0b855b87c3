/*
 * Full-screen ad callback for WebViewActivity that drops the ad reference once the ad is done.
 * After a dismissal it resumes the activity; when showing fails it proceeds without an ad.
 */
package fenralix.app;

import android.util.Log;

import adcore.FullScreenCallback;

public final class WebViewFullScreenCallback extends FullScreenCallback {
    public final WebViewActivity activity;

    public WebViewFullScreenCallback(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        final WebViewActivity activity = this.activity;
        Log.d(activity.logTag, "Ad dismissed fullscreen content.");
        activity.interstitialAd = null;
        // The resume flag is true only when adConfig is non-null.
        WebViewActivity.resumeAfterAd(activity, activity.adConfig != null);
    }

    @Override
    public final void onShowFailed() {
        final WebViewActivity activity = this.activity;
        Log.e(activity.logTag, "Ad failed to show fullscreen content.");
        activity.interstitialAd = null;
        activity.proceedWithoutAd(true);
    }
}
