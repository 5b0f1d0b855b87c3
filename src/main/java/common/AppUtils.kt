/*
 * Reads app-wide switches from the private fenralix_photo preferences.
 */
package common

import android.content.Context

/**
 * App-wide checks read from the app settings (fenralix_photo).
 */
object AppUtils {

    /**
     * Whether ad/event tracking (TikTok) may start: the user has not turned it off in the
     * settings ("tracking_enabled", on by default).
     */
    @JvmStatic
    fun isTrackingEnabled(context: Context): Boolean {
        // A missing key counts as enabled, so tracking stays on until the setting is stored as
        // false.
        return context.getSharedPreferences("fenralix_photo", Context.MODE_PRIVATE)
            .getBoolean("tracking_enabled", true)
    }
}
