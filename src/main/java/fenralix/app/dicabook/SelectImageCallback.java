/*
 * Handler callback that ignores every message once the activity is finishing, and otherwise
 * branches on the kind fixed at construction. Kind 1 loads device photos when permission is held,
 * builds the page indicators and hides the loading layout. Any other kind refreshes the photo
 * list, the selected bar and the preview adapter, in that order. Returning true marks each message
 * as handled.
 */
package fenralix.app.dicabook;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import fenralix.app.photoprint.PhotoRepository;

/**
 * SelectImageCallback - 디카북 사진 선택 화면의 처리기.
 * kind 1 (refreshHandler): 화면이 처음 그려진 뒤 기기의 사진을 읽어 폴더 줄을 만들고 로딩 화면을 닫는다.
 * kind 0 (pageHandler): 사진 목록, 고른 사진 줄과 미리보기를 다시 그린다.
 */
public final class SelectImageCallback implements Handler.Callback {
    public final DicaBookSelectImageActivity activity;
    public final int kind;

    public SelectImageCallback(DicaBookSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 1) {
            if (activity.hasPhotoPermission()) {
                // The repository list is shared, so photos are read only while it is empty and
                // reused afterwards.
                if (PhotoRepository.photos.size() == 0) {
                    PhotoRepository.loadPhotos(activity);
                }
                activity.buildPageIndicators();
            }
            // Hidden even without permission, so the loading layout does not stay on screen.
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
        } else {
            activity.refreshPhotoList();
            activity.refreshSelectedBar();
            activity.refreshPreviewAdapter();
        }
        return true;
    }
}
