package runtime

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Scope whose coroutine context a future-returning job runs in.
 */
class AppContext(override val coroutineContext: CoroutineContext) : CoroutineScope
