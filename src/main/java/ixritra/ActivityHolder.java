/*
 * Handler callback that rebuilds or redraws the photo picker on the handler's looper. Mode 0 reads
 * the device photos only when the shared repository is still empty, builds the photo list with the
 * ordering carried in msg.what and shows the folders. Every mode then ends with updateView.
 */
package ixritra;

import android.os.Handler;
import android.os.Message;

import fenralix.app.airophotobook.AiroSelectImageActivity;
import fenralix.app.photoprint.PhotoRepository;

/**
 * AI 포토북 사진 고르기의 처리기 콜백. mode 0 은 (아직 없으면 기기의 사진을 읽어) 사진 목록을
 * (메시지 번호의 정렬로) 다시 만들어
 * 앨범 목록과 격자를 새로 보이고, mode 1 은 격자 그림만 다시 그린다.
 */
public final class ActivityHolder implements Handler.Callback {

    public final AiroSelectImageActivity activity;
    public final int mode;

    public ActivityHolder(AiroSelectImageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message that arrives after the screen began finishing is consumed without touching its
        // views.
        if (activity.isFinishing()) {
            return true;
        }
        if (mode == 0) {
            if (PhotoRepository.photos.size() == 0) {
                PhotoRepository.loadPhotos(activity);
            }
            activity.buildPhotoList(msg.what);
            activity.showFolders();
        }
        activity.updateView();
        return true;
    }
}
