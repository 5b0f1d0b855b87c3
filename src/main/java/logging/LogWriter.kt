/*
 * Sends one line at INFO level through OkHttp's Platform logger, with no throwable attached.
 */
package logging

import okhttp3.internal.platform.Platform

/**
 * Log lines of the HTTP logging interceptor, written the way OkHttp's own default logger writes
 * them.
 */
object LogWriter {

    @JvmStatic
    fun d(message: String) {
        Platform.get().log(message, Platform.INFO, null)
    }
}
