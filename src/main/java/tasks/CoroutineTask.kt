package tasks

import coroutines.CoroutineMode
import functions.CoroutineDispatcherArg
import runtime.AppContext

/**
 * A job to run in [context]; [mode] DEFAULT starts it at once.
 */
class CoroutineTask(
    @JvmField val context: AppContext,
    @JvmField val mode: CoroutineMode,
    @JvmField val argument: CoroutineDispatcherArg,
)
