// Stand-in for the TikTok Business SDK (not served by any registry here): only the members this app calls.
package com.tiktok;

import android.content.Context;

import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.base.TTBaseEvent;

/** Event tracking entry point. Initialisation is accepted; tracked events are dropped. */
public final class TikTokBusinessSdk {
    private static volatile TTConfig config;
    private static volatile boolean tracking;

    private TikTokBusinessSdk() {
    }

    /** Stores the configuration and reports success to the callback, if one is given. */
    public static void initializeSdk(TTConfig ttConfig, TTInitCallback callback) {
        config = ttConfig;
        if (callback != null) {
            callback.success();
        }
    }

    public static void startTrack() {
        tracking = true;
    }

    public static void trackTTEvent(EventName event) {
    }

    public static void trackTTEvent(TTBaseEvent event) {
    }

    /** Told when initializeSdk has finished. */
    public interface TTInitCallback {
        void success();
    }

    /** Holds the application context and the ids it is given. */
    public static class TTConfig {
        private final Context context;
        private String appId;
        private String ttAppId;

        public TTConfig(Context context) {
            this.context = context;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }
    }
}
