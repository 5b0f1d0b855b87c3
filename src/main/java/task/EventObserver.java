/*
 * Queues work on the main thread's message loop, whatever thread posts it.
 */
package task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a piece of start-up work on the main thread after the current message (the screen's
 * onCreate) has finished.
 */
public final class EventObserver {

    /**
     * Built on the main looper, so every post runs on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable work) {
        HANDLER.post(work);
    }
}
