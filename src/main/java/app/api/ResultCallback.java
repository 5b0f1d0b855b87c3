package app.api;

import app.analytics.AnalyticsEvent;

/**
 * Single-method callback that receives an analytics event result.
 */
public interface ResultCallback {
        void onResult(AnalyticsEvent result);
    }
