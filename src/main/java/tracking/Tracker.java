/*
 * Process-wide holder of one Facebook AppEventsLogger, created on first use.
 */
package tracking;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;

/**
 * Tracker - 앱 이벤트(장바구니 담기 등)를 페이스북 앱 이벤트로 남기는 기록기 하나.
 */
public final class Tracker {
    private static Tracker instance;

    public final AppEventsLogger logger;

    private Tracker(Context context) {
        // The application context is used, so the instance does not keep the calling activity
        // alive.
        logger = AppEventsLogger.newLogger(context.getApplicationContext());
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the contexts passed to
     * later calls are ignored.
     */
    public static synchronized Tracker get(Context context) {
        if (instance == null) {
            instance = new Tracker(context);
        }
        return instance;
    }
}
