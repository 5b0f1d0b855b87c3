/*
 * Runs delayed work for the sticker photo picker: kind 0 redraws the selection and preview, other
 * kinds fill the folder list.
 */
package fenralix.app.sticker;

import android.os.Handler;
import android.os.Message;

import fenralix.app.photoprint.PhotoRepository;

/**
 * SelectImageHandlerCallback - 스티커 사진 선택 화면의 지연 일. 0: 고른 사진 줄과 미리보기를 다시
 * 그린다. 1: 화면이 자리 잡은 뒤 폴더 목록을 채운다.
 */
public final class SelectImageHandlerCallback implements Handler.Callback {
    public final StickerSelectImageActivity activity;
    public final int kind;

    public SelectImageHandlerCallback(StickerSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // A finishing screen gets no updates, and returning true still marks the message as
        // handled.
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 0) {
            activity.updateSelectedList();
            activity.updatePreviewAdapter();
        } else {
            // Photos are loaded only while the repository is empty. A filled repository is reused
            // as it is.
            if (PhotoRepository.photos.size() == 0) {
                PhotoRepository.loadPhotos(activity);
            }
            activity.showFolderList();
        }
        return true;
    }
}
