/*
 * Serves both as an image loader file-name generator and as a biometric login callback. generate
 * ignores kind and target, while the three auth callbacks act only when kind is 13 and then treat
 * target as the login activity.
 */
package androidx.fragment.app;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * V_2 - 화면들이 넘겨 주는 작은 도우미, kind 로 쓰임이 갈린다. 11: 이미지 로더 디스크 캐시의 파일
 * 이름(주소의 해시). 13: 로그인 화면(LoginActivity)의 생체 인증 결과 - 성공하면 로그인 뒤 열 화면으로 간다.
 * 15~27: 사진 격자 간격(SpacingDecoration)에 넘기는 화면(target) 도우미.
 */
public final class V_2 implements FileNameGenerator, utils.AuthResultListener {
    public final Object target;
    public final int kind;

    public V_2(int kind) {
        // The one-argument form leaves target null, which is enough for generate because it never
        // reads target.
        this(null, kind);
    }

    public V_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public String generate(String imageUri) {
        // A negative hash keeps its minus sign in the file name. The uri must not be null, since
        // hashCode is called on it.
        return String.valueOf(imageUri.hashCode());
    }

    /** 13: 생체 인증이 되면 로그인 화면이 요청받은 화면(targetPage)을 연다 */
    @Override
    public void onAuthSucceeded() {
        if (kind == 13) {
            fenralix.app.LoginActivity activity = (fenralix.app.LoginActivity) target;
            activity.openTarget(activity.targetPage);
        }
    }

    /** 13: 지문이 맞지 않으면 인증 창이 그대로 남아 다시 받는다 (기록만 남긴다) */
    @Override
    public void onAuthFailed() {
        if (kind == 13) {
            android.util.Log.d("LoginActivity", "biometric authentication failed");
        }
    }

    /** 13: 인증을 할 수 없거나 취소하면 그 까닭을 알린다 */
    @Override
    public void onAuthError(int errorCode, CharSequence message) {
        if (kind == 13) {
            android.widget.Toast.makeText((fenralix.app.LoginActivity) target, message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
