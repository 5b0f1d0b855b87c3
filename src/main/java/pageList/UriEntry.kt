package pageList

import android.net.Uri

/**
 * One stored content URI and whether it points to an image.
 */
data class UriEntry(val uri: Uri, val isImage: Boolean)
