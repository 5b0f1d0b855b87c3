/*
 * Handles delayed messages for the mask photo selection screen, ignoring the message content and
 * acting on kind alone.
 */
package masks;

import android.os.Handler;
import android.os.Message;

import fenralix.app.mask.MaskSelectImageActivity;
import fenralix.app.photoprint.PhotoRepository;

/**
 * HandlerCallback - 마스크 사진 선택 화면의 지연 일. 0: 목록을 다시 그린다(그리기가 밀렸을 때).
 * 1: 처음 화면이 그려진 뒤 폴더 목록을 채운다.
 */
public final class HandlerCallback implements Handler.Callback {
    public final MaskSelectImageActivity activity;
    public final int kind;

    public HandlerCallback(MaskSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // A message that arrives after the screen starts finishing is consumed without action.
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 0) {
            activity.refreshList();
        } else {
            // Photos are loaded into the shared repository only when it is empty, so a repeated
            // message does not load them again.
            if (PhotoRepository.photos.size() == 0) {
                PhotoRepository.loadPhotos(activity);
            }
            activity.loadFolders();
        }
        // Returning true marks the message as handled.
        return true;
    }
}
