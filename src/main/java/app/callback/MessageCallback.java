/*
 * Handler callback for the single-page photo picker, whose kind picks between loading the album
 * list and redrawing the photo grid.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import fenralix.app.general.SinglePageSelectImageActivity;
import fenralix.app.photoprint.PhotoRepository;

/**
 * Handler callbacks of SinglePageSelectImageActivity: kind 0 (refreshHandler, 50 ms after
 * onCreate) reads the phone's photos if none are loaded yet and builds the album list, kind 1
 * (loadHandler) refreshes the photo grid.
 */
public final class MessageCallback implements Handler.Callback {
    public final SinglePageSelectImageActivity activity;
    public final int kind;

    public MessageCallback(SinglePageSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (kind == 0) {
            // Photos load only while the repository is empty, so a later visit reuses what was
            // loaded; the folder list is rebuilt either way.
            if (PhotoRepository.photos.size() == 0) {
                PhotoRepository.loadPhotos(activity);
            }
            activity.populateFolderList();
        } else {
            activity.refreshAdapter();
        }
        // True marks the message as handled, so the Handler's own handleMessage is not called.
        return true;
    }
}
