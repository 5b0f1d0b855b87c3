/*
 * Lazily builds an object tied to the activity d, chosen by c: a SavedStateViewModelFactory, a
 * reportFullyDrawn call, a FullyDrawnReporter whose callback is a case-1 instance of this class,
 * or an OnBackPressedDispatcher.
 */
package androidx.activity

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import firstResume.PageMessageHandler

public class l_2(
    @JvmField public val d: ComponentActivity,
    @JvmField public val c: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        // Any c other than 0, 1 or 2 falls through to the dispatcher branch.
        when (c) {
            0 -> { // SavedStateViewModelFactory
                val application = d.application
                val saved = d.intent?.extras
                return SavedStateViewModelFactory(application, d, saved)
            }
            1 -> { // reportFullyDrawn
                d.reportFullyDrawn()
                return Unit
            }
            2 -> { // FullyDrawnReporter
                // The nested l_2(d, 1) is the reporter's callback, so reporting ends in
                // d.reportFullyDrawn().
                return FullyDrawnReporter(
                    d.reportFullyDrawnExecutor,
                    l_2(d, 1),
                )
            }
            else -> { // OnBackPressedDispatcher
                val listener = OnBackPressedDispatcher(c_2(d, 1))
                if (Build.VERSION.SDK_INT >= 33) {
                    // From API 33 the dispatcher is hooked to the back invoker on the main thread:
                    // off it, the work is posted to the main looper, and on it, the hookup runs
                    // inline.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        Handler(Looper.getMainLooper())
                            .post(PageMessageHandler(6, d, listener))
                    } else {
                        ComponentActivity.`access$addObserverForBackInvoker`(d, listener)
                    }
                }
                return listener
            }
        }
    }
}
