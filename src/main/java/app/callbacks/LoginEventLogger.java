/*
 * Holds the context and application id for login event logging; lock is the shared monitor for
 * creating the single instance.
 */
package app.callbacks;

import android.content.Context;

/**
 * LoginEventLogger - 페이스북 로그인 이벤트 기록기: 앱 하나에 하나 (Navigator.getInstance 가 처음 한 번 만든다).
 */
public final class LoginEventLogger {

    /**
     * 처음 만들 때 잠그는 대상
     */
    public static final Object lock = new Object();

    public final Context context;

    public final String applicationId;

    public LoginEventLogger(Context context, String applicationId) {
        this.context = context;
        this.applicationId = applicationId;
    }
}
