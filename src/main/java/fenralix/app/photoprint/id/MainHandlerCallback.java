/*
 * Handler callback for the main picker. Kind 0 loads the device photos into PhotoRepository when
 * the permission check passes and then shows the source tabs. Every other kind refreshes the
 * adapter. Note that the setup kind here is 0, the reverse of DuplicationHandlerCallback.
 */
package fenralix.app.photoprint.id;

import android.os.Handler;
import android.os.Message;

/**
 * Handler callbacks of SelectMainActivity: kind 0 (initHandler) builds the album list once the
 * first layout is in place, any other kind (refreshHandler) refreshes the photo list.
 */
public final class MainHandlerCallback implements Handler.Callback {
    public final SelectMainActivity activity;
    public final int kind;

    public MainHandlerCallback(SelectMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (kind == 0) {
            // Nothing before this picker fills PhotoRepository, so it reads the device photos itself.
            if (activity.checkPermission()) {
                fenralix.app.photoprint.PhotoRepository.loadPhotos(activity);
            }
            // The tabs are shown even when permission is missing, just without the photo load.
            activity.showSourceTabs();
        } else {
            activity.refreshAdapter();
        }
        // Returning true keeps the Handler's own handleMessage from running.
        return true;
    }
}
