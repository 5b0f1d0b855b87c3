/*
 * Main-thread callback for the calendar photo selection screen, chosen by kind. Kind 0 loads
 * device photos if needed, builds the page indicators and hides the loading view. Any other kind
 * redraws the photo list, the selected strip and the preview.
 */
package fenralix.app.newcalendar.newcalendar_s8;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import fenralix.app.photoprint.PhotoRepository;

/**
 * MessageCallback - 캘린더(s8) 사진 선택 화면의 처리기.
 * kind 0 (loadHandler): 로딩 화면이 그려진 뒤 기기의 사진을 읽어 폴더 줄을 만들고 로딩 화면을 닫는다.
 * kind 1 (mainHandler): 사진 목록, 고른 사진 줄과 미리보기를 다시 그린다.
 */
public final class MessageCallback implements Handler.Callback {
    public final CalendarS8_SelectImageActivity activity;
    public final int kind;

    public MessageCallback(CalendarS8_SelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning true marks the message handled while the screen is closing, and no views are
        // touched.
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 0) {
            if (activity.hasPhotoPermission()) {
                // The repository is static, so photos are read from the device only when it is
                // still empty; later screens reuse the list.
                if (PhotoRepository.photos.size() == 0) {
                    PhotoRepository.loadPhotos(activity);
                }
                activity.buildPageIndicators();
            }
            // The loading view is hidden even without photo permission, so the screen never stays
            // stuck behind it.
            if (activity.loadingLayout != null) {
                activity.loadingLayout.setVisibility(View.GONE);
            }
        } else {
            activity.refreshPhotoList();
            activity.refreshSelectedStrip();
            activity.refreshPreviewGallery();
        }
        return true;
    }
}
