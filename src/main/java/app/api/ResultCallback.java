/*
 * Single-method callback that hands an AnalyticsEvent result to its implementer.
 */
package app.api;

import events.AnalyticsEvent;

public interface ResultCallback {
        void onResult(AnalyticsEvent result);
    }
