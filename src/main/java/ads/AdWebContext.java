/*
 * Holds the state a web view client works against. The context and base URL are fixed at
 * construction. The listener, the click-signal hook and the ad height are assigned later, through
 * the public fields or through setAdHeight.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.internal.ads.zzavt;

import adclient.AdEventListener;

/**
 * Stand-in for the Google Mobile Ads SDK's search-ad web view state (the SDK is not in the build;
 * ads load nothing): the context, the listener the ad events go to, the click-signal processor
 * and the ad's base URL and height.
 */
public class AdWebContext {

    /** Adds the click signals to an ad click URL. */
    public interface ClickSignals {
        /**
         * May throw zzavt instead of returning a URL, so callers must handle that checked
         * exception.
         */
        Uri zza(Uri uri, Context context, View view, Activity activity) throws zzavt;
    }

    public final Context context;
    /**
     * Starts null; a caller assigns it after construction.
     */
    public AdEventListener listener;
    public ClickSignals clickSignals;
    public final String baseUrl;
    /**
     * Stays 0 until setAdHeight is called.
     */
    public int adHeight;

    public AdWebContext(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    /** The ad's own base URL; pages under it load in the ad web view itself. */
    public String zzq() {
        return baseUrl;
    }

    public void setAdHeight(int height) {
        this.adHeight = height;
    }
}
