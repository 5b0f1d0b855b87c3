/*
 * Runs delayed work for the pack photo-selection screen from a handler message. Kind 0 redraws the
 * views, and other kinds fill the album list.
 */
package fenralix.app.photopack;

import android.os.Handler;
import android.os.Message;

/**
 * PackHandlerCallback - 포토팩 사진 선택 화면의 지연 일. 0: 목록과 카드 미리보기를 다시 그린다.
 * 1: 화면이 자리 잡은 뒤 사진첩 목록을 채운다.
 */
public final class PackHandlerCallback implements Handler.Callback {
    public final PhotoPackSelectImageActivity activity;
    public final int kind;

    public PackHandlerCallback(PhotoPackSelectImageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // A finishing screen is left alone; the message still counts as handled.
        if (activity.isFinishing()) {
            return true;
        }
        if (kind == 0) {
            activity.refreshAllViews();
        } else {
            activity.showAlbumList();
        }
        // Returning true stops the Handler from also running its own handleMessage.
        return true;
    }
}
