/*
 * Holds one book screen Activity for code that needs it later.
 */
package fenralix.app.kidsgom;

import android.app.Activity;

/**
 * KidsBookHost - 키즈북 화면 하나를 들고 있는다 (창이 닫히면 디자인 고르기로 돌아간다).
 */
public final class KidsBookHost {
    public final Activity activity;

    public KidsBookHost(Activity activity) {
        this.activity = activity;
    }
}
