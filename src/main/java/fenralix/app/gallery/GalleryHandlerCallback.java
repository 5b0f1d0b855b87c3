/*
 * Handles work posted to the gallery screen's Handler. The mode fixed at construction chooses
 * between the first photo load and a redraw. Returning true marks every message as handled,
 * whatever it contains.
 */
package fenralix.app.gallery;

import android.os.Handler;
import android.os.Message;

import fenralix.app.photoprint.PhotoRepository;

/**
 * 갤러리 화면의 Handler 콜백. mode 1 (onCreate 50ms 뒤): 권한이 있으면 기기 사진을 읽어 폴더 목록과 첫 사진들을 보인다.
 * mode 0: 사진 격자와 고른 사진 줄을 다시 그린다.
 */
public final class GalleryHandlerCallback implements Handler.Callback {

    public final GalleryActivity activity;
    public final int mode;

    public GalleryHandlerCallback(GalleryActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (mode == 1) {
            // Without permission nothing loads and the grid stays as it was.
            if (activity.checkPermission()) {
                PhotoRepository.loadPhotos(activity);
                activity.buildAlbumList();
                activity.pendingItems.clear();
                // Every photo index from 0 to size minus one is queued, so the load task covers
                // the whole device list in its stored order. Clearing first keeps indexes from an
                // earlier load from being queued twice.
                for (int i = 0; i < PhotoRepository.photos.size(); i++) {
                    activity.pendingItems.add(Integer.valueOf(i));
                }
                activity.startLoadTask(activity.cacheSize);
            }
        } else {
            activity.refreshGrid();
            activity.refreshSelectedBar();
        }
        return true;
    }
}
