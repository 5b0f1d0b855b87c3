/*
 * Logs the result of a sign-out call. A non-null Throwable is logged as an error together with its
 * stack trace, and null is logged as success.
 */
package handlers;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * LogoutResultHandler - 카카오 로그아웃 결과를 기록한다 (kind 3: 스플래시에서 딥링크로 다른 회원이 들어온 경우).
 */
public final class LogoutResultHandler implements Function1<Throwable, Unit> {

    public final int kind;

    public LogoutResultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Throwable error) {
        if (error != null) {
            Log.e("LOGO_ACTIVITY+TAG", "Kakao:Sign Out Failed", error);
        } else {
            Log.d("LOGO_ACTIVITY+TAG", "Kakao:Sign Out Success");
        }
        // Unit.INSTANCE is the Kotlin "no value" result that a Function1 must return.
        return Unit.INSTANCE;
    }
}
