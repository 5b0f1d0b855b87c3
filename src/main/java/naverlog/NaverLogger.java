/*
 * Wraps Android logging for login messages. Errors are always written; debug lines are written
 * only while the static isRelease flag, which any code can change, is false.
 */
package naverlog;

import android.util.Log;

/**
 * NaverLogger - 네이버 로그인 관련 기록. isRelease 이면 디버그 기록을 남기지 않는다.
 */
public final class NaverLogger {

    public static boolean isRelease = false;

    private NaverLogger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void debug(String tag, String message) {
        if (!isRelease) {
            Log.d(tag, message);
        }
    }
}
