/*
 * Handler callback for the diagonal-frame picker's photo load: with permission it fills
 * PhotoRepository from the device and builds the folder list, and either way it then hides the
 * loading layout.
 */
package app.instagram;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import fenralix.app.diagonal.DiagonalSelectImageActivity;
import fenralix.app.photoprint.PhotoRepository;

/**
 * 사선 액자 사진 고르기 화면의 Handler 콜백. mode 0 (onCreate 50ms 뒤, 처음 불러오기) 과 mode 1: 권한이 있으면 기기 사진을
 * 읽어 폴더 목록을 만들고 불러오는 중 표시를 닫는다.
 */
public final class SelectCallback implements Handler.Callback {

    public final DiagonalSelectImageActivity activity;
    public final int mode;

    public SelectCallback(DiagonalSelectImageActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (activity.checkPermission()) {
            PhotoRepository.loadPhotos(activity);
            activity.populateFolders();
        }
        // Hidden even when permission is missing, so the screen does not stay on the loading view.
        activity.loadingLayout.setVisibility(View.GONE);
        return true;
    }
}
