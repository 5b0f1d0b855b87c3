/*
 * Ad load callback for WebViewActivity. On failure it clears the stored ad and resumes the
 * activity. On success it stores the ad, attaches a WebViewFullScreenCallback and, when autoShow
 * is set, shows the ad at once.
 */
package fenralix.app;

import android.util.Log;

import adcore.AdLoadFailure;
import ads.AdLoadHandler;
import ads.FullScreenAd;

public final class WebViewAdLoadCallback extends AdLoadHandler {
    public final WebViewActivity activity;
    /**
     * When false, a loaded ad is only stored for later display.
     */
    public final boolean autoShow;

    public WebViewAdLoadCallback(final WebViewActivity activity, final boolean autoShow) {
        this.activity = activity;
        this.autoShow = autoShow;
    }

    @Override
    public final void onAdFailedToLoad(final AdLoadFailure error) {
        final WebViewActivity activity = this.activity;
        Log.d(activity.logTag, error.toString());
        activity.interstitialAd = null;
        // The second argument is true only when an adConfig is present.
        WebViewActivity.resumeAfterAd(activity, activity.adConfig != null);
    }

    @Override
    public final void onAdLoaded(final Object o) {
        final FullScreenAd interstitialAd = (FullScreenAd) o;
        final WebViewActivity activity = this.activity;
        Log.d(activity.logTag, "Ad was loaded.");
        activity.interstitialAd = interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new WebViewFullScreenCallback(activity));
        }
        if (this.autoShow) {
            final FullScreenAd currentAd = activity.interstitialAd;
            // If no ad is stored, the activity proceeds without an ad.
            if (currentAd != null) {
                currentAd.show(activity, activity);
                return;
            }
            activity.proceedWithoutAd(true);
        }
    }
}
