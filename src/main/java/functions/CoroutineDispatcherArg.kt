/*
 * Because this is a fun interface, it can be written as a suspending lambda that gets the
 * coroutine scope and returns any value, null included.
 */
package functions

import kotlinx.coroutines.CoroutineScope

/**
 * The work a future-returning job runs; its result completes the future.
 */
fun interface CoroutineDispatcherArg {
    suspend fun run(scope: CoroutineScope): Any?
}
