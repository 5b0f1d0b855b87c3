/*
 * Handler callback that scrolls a horizontal photo row to its right end on any message, whatever
 * the message's what or contents.
 */
package app.instagram;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;

import fenralix.app.utils.HorizontalListView;

/**
 * 사진 고르기 화면들이 고른 사진 줄을 다시 그린 뒤 (300ms 뒤의 메시지로) 줄의 끝, 곧 마지막으로 고른 사진으로 옮긴다.
 * mode 는 어느 화면의 줄인지.
 */
public final class HandlerCallback implements Handler.Callback {

    public final Object host;
    public final View listView;
    public final int mode;

    public HandlerCallback(Object host, View listView, int mode) {
        this.host = host;
        this.listView = listView;
        this.mode = mode;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only HorizontalListView and HorizontalScrollView are scrolled; any other view is left as
        // it is.
        if (listView instanceof HorizontalListView) {
            ((HorizontalListView) listView).scrollToEnd();
        } else if (listView instanceof HorizontalScrollView) {
            ((HorizontalScrollView) listView).fullScroll(View.FOCUS_RIGHT);
        }
        // Returning true tells Handler that the message was handled, so its own handleMessage is
        // skipped.
        return true;
    }
}
