/*
 * Wraps a single final reference to the photo-order management activity so it can be passed around
 * as one object.
 */
package fenralix.app.ixritra;

/**
 * PhotoManageHolder - 창이 닫힐 때 DismissDispatcher 가 다시 손댈 사진 순서 관리 화면을 들고 있는다.
 */
public final class PhotoManageHolder {
    public final IxriTraPhotoManageActivity activity;

    public PhotoManageHolder(IxriTraPhotoManageActivity activity) {
        this.activity = activity;
    }
}
