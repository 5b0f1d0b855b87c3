/*
 * Redraws the selected-photo row of the calendar photo picker whenever a Handler message arrives
 * for kind 8. Every other kind returns false, so the Handler handles it itself.
 */
package handlers;

import android.os.Handler;
import android.os.Message;

import fenralix.app.calendar.CalPhotoSelectMainActivity;

/**
 * HandlerCallback - 화면의 처리기에 온 알림으로 화면을 다시 그린다.
 * kind 8: 캘린더 사진 고르기 - 고른 사진 줄을 다시 그린다.
 */
public final class HandlerCallback implements Handler.Callback {
    public final Object owner;
    public final int kind;

    public HandlerCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (kind == 8) {
            CalPhotoSelectMainActivity activity = (CalPhotoSelectMainActivity) owner;
            // The redraw is skipped while the screen is finishing, so views being torn down are
            // not touched; the message still counts as handled.
            if (!activity.isFinishing()) {
                activity.refreshSelectedView();
            }
            return true;
        }
        return false;
    }
}
