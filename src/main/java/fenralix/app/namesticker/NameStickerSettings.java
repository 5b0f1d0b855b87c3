/*
 * Stores the namesticker_new flag in the fenralix_photo preferences; apply writes to disk in the
 * background.
 */
package fenralix.app.namesticker;

import android.content.Context;

/**
 * NameStickerSettings - 이름 스티커 설정 값: 새로 만들기로 들어왔는지 (namesticker_new)
 */
public final class NameStickerSettings {

    private NameStickerSettings() {
    }

    public static void saveFlag(Context context, boolean isNew) {
        context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE).edit().putBoolean("namesticker_new", isNew).apply();
    }
}
