/*
 * Handler callback for the photobook cover screen: message 0 starts a media load with the cover's
 * themeChanged flag.
 */
package fenralix.app.newcalendar.support;

import android.os.Handler;
import android.os.Message;

import app.instagram.MediaLoadTask;
import fenralix.app.ixritra.IxriTraCoverActivity;

/**
 * 화면 처리기 콜백. mode 17(포토북 커버 화면): 디자인 자료가 준비되면(메시지 0) 면들과 커버
 * 그림을 다시 만든다.
 */
public final class CalendarCallback implements Handler.Callback {

    public final Object owner;
    public final int mode;

    public CalendarCallback(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The owner is cast without checking mode, so only an IxriTraCoverActivity may be passed.
        IxriTraCoverActivity cover = (IxriTraCoverActivity) owner;
        // Other message codes, and messages arriving while the screen is closing, are consumed
        // without effect.
        if (msg.what == 0 && !cover.isFinishing()) {
            new MediaLoadTask(cover, cover.themeChanged).execute();
        }
        return true;
    }
}
