/*
 * Bridges coroutine work to Guava futures.
 */
package core

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import tasks.CoroutineTask

/**
 * Runs coroutine jobs and hands their result on as a ListenableFuture.
 */
object PathUtils {

    /**
     * Launches [task] in its scope; the future completes with the job's result, fails with its
     * exception, and is cancelled with it.
     */
    @JvmStatic
    fun runAsFuture(task: CoroutineTask): ListenableFuture<Any?> {
        // getFuture runs this block at once; its return value, the task, only labels the future in
        // toString.
        return CallbackToFutureAdapter.getFuture { completer ->
            val job = task.context.launch {
                try {
                    completer.set(task.argument.run(this))
                } catch (e: CancellationException) {
                    completer.setCancelled()
                } catch (t: Throwable) {
                    completer.setException(t)
                }
            }
            // Cancelling the future cancels the job, and Runnable::run does this directly on the
            // cancelling thread.
            completer.addCancellationListener({ job.cancel() }, Runnable::run)
            task
        }
    }
}
