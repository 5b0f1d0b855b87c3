/*
 * Dispatches messages by kind only; the message content is ignored and every message counts as
 * handled.
 */
package fenralix.app.newcalendar;

import android.os.Handler;
import android.os.Message;

import fenralix.app.photoprint.PhotoRepository;

/**
 * SelectHandlerCallback - 캘린더 사진 선택 화면의 처리기.
 * kind 1 (fillHandler): 화면이 처음 그려진 뒤 기기의 사진을 읽어 사진첩 폴더 목록을 보인다.
 * kind 0 (selectHandler): 사진 목록, 고른 사진 줄과 미리보기를 다시 그린다.
 */
public final class SelectHandlerCallback implements Handler.Callback {
    public final CalendarSelectImageActivity activity;
    public final int kind;

    public SelectHandlerCallback(CalendarSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A finishing screen drops the message.
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 1) {
            // Without photo permission kind 1 does nothing; device photos are read only when the
            // shared repository is still empty, so later visits reuse them.
            if (activity.hasPhotoPermission()) {
                if (PhotoRepository.photos.size() == 0) {
                    PhotoRepository.loadPhotos(activity);
                }
                activity.showPhotoSources();
            }
        } else {
            activity.refreshRecycler();
            activity.refreshSelectedStrip();
            activity.refreshPreview();
        }
        return true;
    }
}
