/*
 * A coroutine body that, when invoked in a scope, picks its work by kind.
 */
package common

import fenralix.app.MainApplication
import fenralix.app.photoprint.PhotoRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Background job run in a coroutine scope; [kind] selects the job. Kind 2 reloads the gallery
 * photo list (PhotoRepository) from the device.
 */
class BackgroundTask(
    @JvmField val kind: Int,
    @JvmField val arg: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only kind 2 does any work; every other kind returns at once.
        when (kind) {
            2 -> PhotoRepository.loadPhotos(MainApplication.getInstance())
            else -> {}
        }
    }
}
