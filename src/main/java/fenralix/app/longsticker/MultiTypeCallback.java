/*
 * Handles delayed messages for the long-sticker photo selection screen. The fixed kind chooses the
 * job, and the message content is ignored. Every message returns true, so it counts as handled,
 * and nothing runs once the activity is finishing.
 */
package fenralix.app.longsticker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import fenralix.app.photoprint.PhotoRepository;

/**
 * MultiTypeCallback - 긴 스티커 사진 선택 화면의 지연 일. 0: 자동 선택을 다음 사진부터 잇는다.
 * 1: 화면이 자리 잡은 뒤 사진첩 목록을 채우고 불러오는 중 가림막을 걷는다.
 */
public final class MultiTypeCallback implements Handler.Callback {
    public final LongStickerSelectImageActivity activity;
    public final int kind;

    public MultiTypeCallback(LongStickerSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 0) {
            // Uses nextPhotoIndex as it stands when the message arrives, not as it was when the
            // message was sent.
            activity.autoSelectFrom(activity.nextPhotoIndex);
        } else {
            // Photos are loaded only when the shared repository is empty, so a second visit reuses
            // the list already read.
            if (PhotoRepository.photos.size() == 0) {
                PhotoRepository.loadPhotos(activity);
            }
            activity.showAlbumList();
            activity.loadingLayout.setVisibility(View.GONE); // loaded: the loading cover onCreate showed comes off
        }
        return true;
    }
}
