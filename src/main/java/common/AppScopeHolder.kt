/*
 * Provides one coroutine scope for background work on the shared Default thread pool.
 */
package common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Holds the application-wide coroutine scope; one failing job does not cancel the others.
 */
class AppScopeHolder {

    /**
     * SupervisorJob keeps sibling jobs running when one fails; nothing here cancels the scope.
     */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
