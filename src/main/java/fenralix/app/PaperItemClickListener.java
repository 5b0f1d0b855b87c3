/*
 * Stores the activity given at construction in a final field and declares no methods of its own.
 */
package fenralix.app;

/**
 * 카카오 로그아웃을 부른 화면을 KakaoLogoutCallback(kid 4)에 넘긴다. 로그아웃 결과는 그 화면의
 * 로그 태그(activity.logTag)로 남는다.
 */
public final class PaperItemClickListener {
    public final BaseActivity activity;

    public PaperItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }
}
