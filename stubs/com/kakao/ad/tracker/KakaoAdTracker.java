// Stand-in for the Kakao Ad tracker SDK (not served by any registry here): only the members this app calls.
package com.kakao.ad.tracker;

import android.content.Context;

/** Ad conversion tracker. init is accepted and remembered; nothing is sent anywhere. */
public final class KakaoAdTracker {
    private static final KakaoAdTracker INSTANCE = new KakaoAdTracker();
    private static volatile boolean initialized;

    private KakaoAdTracker() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static KakaoAdTracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        initialized = true;
    }
}
