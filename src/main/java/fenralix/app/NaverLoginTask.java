/*
 * Signs out of OAuthLogin on the AsyncTask background thread, passing the application context of
 * the stored LogoActivity rather than the activity itself; the task returns null and does nothing
 * after the logout call.
 */
package fenralix.app;

import android.os.AsyncTask;

import com.nhn.android.naverlogin.OAuthLogin;

/**
 * NaverLoginTask - 네이버 로그인 정리. kind 0: 딥링크로 다른 회원이 들어오면 네이버 로그아웃을 백그라운드에서 한다.
 */
public final class NaverLoginTask extends AsyncTask<Void, Void, Void> {

    public final LogoActivity activity;
    public final int kind;

    public NaverLoginTask(LogoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected Void doInBackground(Void... params) {
        OAuthLogin.getInstance().logout(activity.getApplicationContext());
        return null;
    }
}
