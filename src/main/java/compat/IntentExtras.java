/*
 * Reads the typed Serializable design info extra from an Intent.
 */
package compat;

import android.content.Intent;

import fenralix.app.dicabook.DesignInfo;

/**
 * IntentExtras - API 33 부터의 형 지정 getSerializableExtra 로 받은 값을 꺼낸다
 */
public final class IntentExtras {

    private IntentExtras() {
    }

    /** "designInfo" 로 받은 디자인 정보 */
    public static Object getDesignInfo(Intent intent) {
        // Gives null when the extra is absent or is not a DesignInfo; this overload exists only
        // from API 33.
        return intent.getSerializableExtra("designInfo", DesignInfo.class);
    }
}
