/*
 * Handles messages for the photo picker screen. The kind fixed at construction chooses between the
 * first load and a later redraw, and the message contents are ignored.
 */
package fenralix.app.newphotobook;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import fenralix.app.photoprint.PhotoRepository;

/**
 * LoadCallback - 아이리트라 사진 선택 화면의 처리기.
 * kind 0 (initHandler): 로딩 화면이 그려진 뒤 기기의 사진을 읽어 폴더 줄과 사진 목록을 만들고 로딩 화면을 닫는다.
 * kind 1 (photoHandler): 사진 목록과 고른 사진 줄, 미리보기를 다시 그린다.
 */
public final class LoadCallback implements Handler.Callback {
    public final IxriTraSelectImageActivity activity;
    public final int kind;

    public LoadCallback(IxriTraSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A message that arrives after the screen starts closing is swallowed, so the views of a
        // closing activity are never touched.
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 0) {
            // Photos are read only when the shared repository is empty, so returning to the screen
            // reuses the earlier scan.
            if (PhotoRepository.photos.size() == 0) {
                PhotoRepository.loadPhotos(activity);
            }
            activity.buildPageIndicators();
            activity.updateSelectedBar();
            activity.loadingLayout.setVisibility(View.GONE);
        } else {
            activity.refreshPhotoList();
            activity.updateSelectedBar();
            activity.refreshPreviewAdapter();
        }
        return true;
    }
}
