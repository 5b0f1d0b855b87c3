/*
 * Handles delayed messages for the metal frame photo selection screen. The fixed kind chooses the
 * job, and the message content is ignored. Each message returns true as handled, and nothing
 * happens once the activity is finishing.
 */
package fenralix.app.metalframe;

import android.os.Handler;
import android.os.Message;

import fenralix.app.photoprint.PhotoRepository;

/**
 * HandlerCallback - 메탈 액자 사진 선택 화면의 지연 일. 0: 화면이 자리 잡은 뒤 (아직 없으면 기기의 사진을
 * 읽어) 사진첩 목록을 채운다.
 * 1: 사진 목록과 고른 사진 줄을 다시 그린다.
 */
public final class HandlerCallback implements Handler.Callback {
    public final MetalFrameSelectImageActivity activity;
    public final int kind;

    public HandlerCallback(MetalFrameSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 0) {
            // Device photos are read only when the shared list is empty, so a later visit reuses
            // what was already loaded.
            if (PhotoRepository.photos.size() == 0) {
                PhotoRepository.loadPhotos(activity);
            }
            activity.ahide();
        } else {
            activity.refreshAdapter();
            activity.refreshSelectedView();
        }
        return true;
    }
}
