/*
 * Writes one message to logcat at error level under the SdkLogger tag.
 */
package logging

import android.util.Log

/**
 * Error log of the SDK setup at application start.
 */
object SdkLogger {

    private const val TAG = "SdkLogger"

    @JvmStatic
    fun log(message: String) {
        Log.e(TAG, message)
    }
}
