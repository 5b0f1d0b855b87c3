/*
 * Handler callback for the duplication picker. Kind 1 loads the device photos into PhotoRepository
 * when the permission check passes and then builds the album list. Every other kind only refreshes
 * the adapter.
 */
package fenralix.app.photoprint.id;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callbacks of SelectMainDuplicationActivity: kind 1 (startHandler) builds the album list
 * once the first layout is in place, kind 0 (resultHandler) refreshes the photo list.
 */
public final class DuplicationHandlerCallback implements Handler.Callback {
    public final SelectMainDuplicationActivity activity;
    public final int kind;

    public DuplicationHandlerCallback(SelectMainDuplicationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (kind == 1) {
            // Nothing before this picker fills PhotoRepository, so it reads the device photos itself.
            if (activity.checkPermission()) {
                fenralix.app.photoprint.PhotoRepository.loadPhotos(activity);
            }
            // The album list is built even when the permission check fails, just without loading
            // photos first.
            activity.buildAlbumList();
        } else {
            activity.refreshAdapter();
        }
        // Returning true stops the Handler's own handleMessage from running.
        return true;
    }
}
