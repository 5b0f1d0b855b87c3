/*
 * Handler callback of the landscape single-photo picker: for any message it checks permission,
 * then reloads the shared photo repository and rebuilds the album list, and both modes take the
 * same path.
 */
package callback;

import android.os.Handler;
import android.os.Message;

import fenralix.app.general.LandOnePhotoSelectActivity;
import fenralix.app.photoprint.PhotoRepository;

/**
 * 가로 한 장 고르기 화면의 Handler 콜백. mode 0 (onCreate 50ms 뒤, 처음 불러오기): 권한이 있으면 갤러리를 읽어 폴더 목록을 만든다.
 * mode 1: 갤러리를 다시 읽어 폴더 목록을 새로 만든다.
 */
public final class HandlerCallback implements Handler.Callback {

    public final Object host;
    public final int mode;

    public HandlerCallback(Object host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public boolean handleMessage(Message message) {
        // host must be the landscape picker activity; any other object fails this cast.
        LandOnePhotoSelectActivity activity = (LandOnePhotoSelectActivity) host;
        if (activity.checkPermission()) {
            PhotoRepository.loadPhotos(activity);
            activity.populateAlbums();
        }
        return true;
    }
}
