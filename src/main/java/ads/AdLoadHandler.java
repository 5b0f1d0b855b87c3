/*
 * FullScreenAd.load calls only onAdFailedToLoad, and it does so synchronously, so the shown code
 * never reaches onAdLoaded.
 */
package ads;

import adcore.AdLoadFailure;

/** Receives the outcome of a full-screen ad load (stand-in for the ad SDK's load callback). */
public abstract class AdLoadHandler {
    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(AdLoadFailure error);
}
