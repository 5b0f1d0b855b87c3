/*
 * Handler callback that scrolls a HorizontalListView to its end whenever a message arrives. The
 * owner and kind are kept but not read when a message is handled.
 */
package tasks;

import android.os.Handler;
import android.os.Message;

import fenralix.app.utils.HorizontalListView;

/**
 * ListScrollCallback - 고른 사진 줄이 다시 그려진 뒤 줄의 끝(마지막으로 고른 사진)으로 옮긴다
 * (마스크 사진 선택 2, 메탈 액자 사진 선택 10)
 */
public final class ListScrollCallback implements Handler.Callback {
    public final Object owner;
    public final HorizontalListView listView;
    public final int kind;

    public ListScrollCallback(Object owner, HorizontalListView listView, int kind) {
        this.owner = owner;
        this.listView = listView;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // The message's contents are ignored, so every message scrolls.
        listView.scrollToEnd();
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
