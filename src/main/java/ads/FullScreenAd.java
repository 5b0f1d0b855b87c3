/*
 * The constructor is private and load never builds an instance, so the shown code never creates a
 * FullScreenAd. load answers the handler synchronously, before it returns, with a NO_FILL failure
 * whose message names the unit id. show does nothing but pass onShowFailed to a callback, if one
 * is set.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import adcore.AdLoadFailure;
import adcore.FullScreenCallback;

/**
 * Stand-in for the ad SDK's full-screen (rewarded) ad. No ad service is reached here: a load
 * always reports "not loaded", and an ad that is asked to show reports that it could not.
 */
public final class FullScreenAd {
    public final String unitId;
    public FullScreenCallback callback;

    private FullScreenAd(String unitId) {
        this.unitId = unitId;
    }

    /** Loads nothing: the handler is told at once that no ad was loaded. */
    public static void load(Context context, String unitId, AdLoadHandler handler) {
        // Called synchronously, so the handler runs before load returns; e.g. unit "u1" gives code
        // 3 with "Ad not loaded: u1".
        handler.onAdFailedToLoad(new AdLoadFailure(AdLoadFailure.NO_FILL, "Ad not loaded: " + unitId));
    }

    public void setFullScreenContentCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    /** Nothing can be shown; the callback hears that showing failed. */
    public void show(Activity activity, Object rewardListener) {
        // Without a callback, show has no effect at all.
        if (this.callback != null) {
            this.callback.onShowFailed();
        }
    }
}
