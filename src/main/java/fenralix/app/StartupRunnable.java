/*
 * Runs one splash background step chosen by kind. Kind 1 fetches the app start information on this
 * runnable's thread and then signals callbackHandler. Any other kind starts a push-token request
 * and signals splashHandler.
 */
package fenralix.app;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * StartupRunnable - 스플래시의 백그라운드 단계. kind 0: 권한 단계가 끝난 뒤 푸시 토큰을 등록하고 홈으로 넘어갈
 * 준비가 되었음을 알림, kind 1: 앱 시작 정보(app.start.class.asp)를 받아 저장한 뒤 결과를 알림.
 */
public final class StartupRunnable implements Runnable {

    public final LogoActivity activity;
    public final int kind;

    public StartupRunnable(LogoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        LogoActivity activity = this.activity;
        if (kind == 1) {
            activity.fetchAppStartInformation();
            activity.callbackHandler.sendEmptyMessage(0);
            return;
        }
        // getToken completes asynchronously, so splashHandler is signalled on the next line before
        // LogoTaskListener has received the token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new LogoTaskListener(activity, 0));
        activity.splashHandler.sendEmptyMessage(0);
    }
}
