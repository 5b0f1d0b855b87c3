/*
 * Pairs an activity with the app's private settings file, opened when the holder is constructed.
 */
package tracking;

import android.app.Activity;
import android.content.Context;

/**
 * LoginActivityHolder - 화면과 그 화면이 읽고 쓰는 앱 설정(fenralix_photo: 로그인 상태, 첫 실행 등)을 함께 가진다.
 */
public final class LoginActivityHolder {

    public final Activity activity;

    /**
     * 앱 설정 (SharedPreferences)
     */
    public final Object preferences;

    public LoginActivityHolder(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE);
    }
}
