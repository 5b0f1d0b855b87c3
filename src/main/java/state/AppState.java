package state;

import kakao.KakaoSession;

/** App-wide state shared by the screens: the Kakao login session. */
public final class AppState {
    public static KakaoSession session = KakaoSession.getInstance();

    private AppState() {
    }
}
