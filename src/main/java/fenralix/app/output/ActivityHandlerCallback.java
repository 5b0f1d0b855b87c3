/*
 * Deferred work of the duplicate-image picker, run when its Handler delivers a message. Kind 1
 * loads device photos into PhotoRepository only when checkPermission returns true, then builds the
 * album views either way. Every other kind redraws the photo grid and the selected strip.
 */
package fenralix.app.output;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callbacks of OutputSelectDuplicationImageActivity: kind 1 (loadHandler) builds the album
 * list after the first layout, kind 0 (resultHandler) refreshes the photo grid and the selected
 * strip.
 */
public final class ActivityHandlerCallback implements Handler.Callback {
    public final OutputSelectDuplicationImageActivity activity;
    public final int kind;

    public ActivityHandlerCallback(OutputSelectDuplicationImageActivity activity, int kind) {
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
            // Runs even without permission, building from whatever the repository already holds.
            activity.loadAlbumViews();
        } else {
            activity.refreshPhotoGrid();
            activity.refreshSelectedStrip();
        }
        return true;
    }
}
