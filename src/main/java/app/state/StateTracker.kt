/*
 * Holds a shared value and its listeners under one lock; subclasses supply the value and
 * startListening and stopListening, while setCurrentValue records a change and hands a listener
 * snapshot to the serial task executor.
 */
package app.state

import android.content.Context
import androidx.work.impl.utils.taskexecutor.SerialExecutor
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import firstResume.PageMessageHandler

public abstract class StateTracker(
    context: Context,
    @JvmField public val taskExecutor: TaskExecutor,
) {
    @JvmField
    public val appContext: Context = context.applicationContext

    @JvmField
    public val lock: Any = Any()

    @JvmField
    public val listeners: LinkedHashSet<Any> = LinkedHashSet()

    @JvmField
    public var currentValue: Any? = null

    public abstract fun getCurrentValue(): Any?

    public abstract fun startListening()

    public abstract fun stopListening()

    public fun setCurrentValue(value: Any?) {
        synchronized(lock) {
            val current = currentValue
            // Skips only when the stored value is non-null and equal: "A" then "A" returns, while
            // null then null still notifies.
            if (!(current == null || current != value)) return@synchronized

            currentValue = value
            // The copy is taken under the lock, so the queued notification works from a fixed list
            // even if listeners change before it runs.
            val snapshot = listeners.toList()
            (taskExecutor.serialTaskExecutor as SerialExecutor).execute(PageMessageHandler(10, snapshot, this))
        }
    }
}
