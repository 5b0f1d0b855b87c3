/*
 * Runs on a Handler message for the portrait picker. Mode 0 reloads the shared photo repository
 * and then the folder list, but only when checkPermission passes; every other mode re-sorts with
 * the current sort type.
 */
package callback;

import android.os.Handler;
import android.os.Message;

import fenralix.app.general.PortOnePhotoSelectActivity;
import fenralix.app.photoprint.PhotoRepository;

/**
 * 세로 한 장 고르기 화면의 Handler 콜백. mode 0 (처음 불러오기): 권한이 있으면 갤러리를 읽어 폴더 목록을 만든다.
 * mode 1: 지금 사진 목록을 현재 정렬로 다시 그린다.
 */
public final class DuplicationSelectionListener implements Handler.Callback {

    public final PortOnePhotoSelectActivity activity;
    public final int mode;

    public DuplicationSelectionListener(PortOnePhotoSelectActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (mode == 0) {
            if (activity.checkPermission()) {
                PhotoRepository.loadPhotos(activity);
                activity.loadFolders();
            }
        } else {
            activity.sortPhotos(activity.sortType);
        }
        // Returning true tells the Handler the message is consumed, so its own handleMessage does
        // not run.
        return true;
    }
}
