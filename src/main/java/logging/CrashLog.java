/*
 * Writes a message to logcat and, when Crashlytics is available, to the log that is attached to
 * crash reports.
 */
package logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * CrashLog - 오류 보고(Crashlytics)에 함께 남길 기록. Firebase 가 설정되지 않은 앱에서는 기기 기록에만 남는다.
 */
public final class CrashLog {

    private static final String TAG = "CrashLog";

    private CrashLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
        try {
            // getInstance can throw IllegalStateException when Firebase is not configured;
            // catching it leaves the logcat line as the only record.
            FirebaseCrashlytics.getInstance().log(message);
        } catch (IllegalStateException e) {
            // Crashlytics is not set up (no Firebase configuration).
        }
    }
}
