/*
 * Runs a delayed job for the aluminum frame photo screen when its message arrives, with the kind
 * choosing the job.
 */
package frame;

import android.os.Handler;
import android.os.Message;

import fenralix.app.aluminum.AluminumSelectImageActivity;
import fenralix.app.photoprint.PhotoRepository;

/**
 * ClickListener - 알루미늄 액자 사진 선택 화면의 지연 일. 0: 화면이 자리 잡은 뒤 사진첩 목록을
 * 채운다. 1: 사진 목록과 미리보기를 다시 그린다.
 */
public final class ClickListener implements Handler.Callback {
    public final AluminumSelectImageActivity activity;
    public final int kind;

    public ClickListener(AluminumSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // A message arriving after the screen began closing does nothing but still counts as
        // handled.
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 0) {
            // Photos are loaded only when the shared repository is empty, so a list filled earlier
            // is reused.
            if (PhotoRepository.photos.size() == 0) {
                PhotoRepository.loadPhotos(activity);
            }
            activity.populateAlbumList();
        } else {
            activity.refreshAdapter();
            activity.updatePreview();
        }
        // Returning true marks the message as handled.
        return true;
    }
}
