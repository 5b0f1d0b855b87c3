/*
 * Runs one of two deferred jobs for PhotoSelectMainActivity once its message arrives, chosen by
 * kind. Kind 0 does the first load of gallery photos and the album list, and any other kind
 * resumes the selection scan.
 */
package fenralix.app.photoprint;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler callbacks of PhotoSelectMainActivity: kind 0 (delayHandler) does the first load after
 * onCreate, building the album list and hiding the loading view; kind 1 (scanHandler) goes on with
 * the selection scan at the index given in arg1.
 */
public final class FontPickerDialog implements Handler.Callback {
    /**
     * Fixed at construction. Only 0 takes the first-load branch; every other value falls to the
     * scan branch.
     */
    public final int kind;
    public final PhotoSelectMainActivity activity;

    public FontPickerDialog(PhotoSelectMainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            case 0:
                // The web bridges clear PhotoRepository before starting this screen, so it reads the device photos itself.
                if (activity.checkPermission()) {
                    PhotoRepository.loadPhotos(activity);
                }
                // Runs even without permission, because checkPermission only asks and returns
                // false. The list is then built from whatever PhotoRepository currently holds.
                activity.populateAlbumList();
                activity.loadingView.setVisibility(View.GONE);
                return true;
            default:
                // arg1 carries the index the scan resumes from. Returning true marks the message
                // as handled.
                activity.scanPhotos(message.arg1);
                return true;
        }
    }
}
