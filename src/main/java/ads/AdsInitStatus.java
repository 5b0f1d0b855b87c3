/*
 * The private constructor means instances come only from initialize, which always reports not
 * ready; toString gives READY or NOT_READY from the flag.
 */
package ads;

import android.content.Context;

/** Result of starting the ad SDK (stand-in): no adapter is ever ready here. */
public final class AdsInitStatus {
    public final boolean ready;

    private AdsInitStatus(boolean ready) {
        this.ready = ready;
    }

    /** Starts nothing and reports the ad service as not ready. */
    public static AdsInitStatus initialize(Context context) {
        // The context is not read; every call returns a fresh not-ready result.
        return new AdsInitStatus(false);
    }

    @Override
    public String toString() {
        return ready ? "READY" : "NOT_READY";
    }
}
