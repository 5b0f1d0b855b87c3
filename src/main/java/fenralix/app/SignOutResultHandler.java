/*
 * Result callback for MainHomeActivity whose behaviour depends on a kind number fixed at
 * construction. Kinds 0, 1, 2 and any other value outside 3 and 4 take a Throwable argument and
 * only write a fixed sign-out log line. Kinds 3 and 4 take a deep-link string, convert it with the
 * activity's getDataFromDeeplink and pass the result to its handleDeeplink.
 */
package fenralix.app;

import android.util.Log;

import callback.ResultCallback;

/**
 * One class serves several callback sites; the kind picks the branch in invoke.
 */
public final class SignOutResultHandler implements ResultCallback {
    public final int kind;
    public final MainHomeActivity activity;

    public SignOutResultHandler(MainHomeActivity mainHomeActivity, int i) {
        this.kind = i;
        this.activity = mainHomeActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        MainHomeActivity mainHomeActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The argument must be a Throwable or null, otherwise the cast fails; its value is
                // not read, so the same log line is written whatever is passed.
                Throwable th = (Throwable) obj;
                int i = MainHomeActivity.DEFAULT_TAB;
                Log.d(mainHomeActivity.logTag, "Kakao:Sign Out Success");
                break;
            case 1:
                Throwable th2 = (Throwable) obj;
                int i2 = MainHomeActivity.DEFAULT_TAB;
                Log.d(mainHomeActivity.logTag, "Kakao:Sign Out Success");
                break;
            case 2:
                Throwable th3 = (Throwable) obj;
                int i3 = MainHomeActivity.DEFAULT_TAB;
                Log.d(mainHomeActivity.logTag, "Kakao:Sign Out Success");
                break;
            case 3:
                // The argument must be a String or null here; parsing and navigation both happen
                // on the stored activity.
                String str = (String) obj;
                int i4 = MainHomeActivity.DEFAULT_TAB;
                mainHomeActivity.handleDeeplink(mainHomeActivity.getDataFromDeeplink(str));
                break;
            case 4:
                String str2 = (String) obj;
                int i5 = MainHomeActivity.DEFAULT_TAB;
                mainHomeActivity.handleDeeplink(mainHomeActivity.getDataFromDeeplink(str2));
                break;
            default:
                Throwable th4 = (Throwable) obj;
                int i6 = MainHomeActivity.DEFAULT_TAB;
                Log.d(mainHomeActivity.logTag, "Kakao:Sign Out Success");
                break;
        }
        // Always returns null; the effects are only logging or deep-link navigation.
        return null;
    }
}
