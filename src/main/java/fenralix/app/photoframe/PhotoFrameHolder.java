/*
 * Pairs a progress dialog with a handler and the latest progress value; update stores the value,
 * then builds a DispatchRunnable with this holder and 7.
 */
package fenralix.app.photoframe;

import android.app.Dialog;
import android.os.Handler;

import fenralix.app.output.DispatchRunnable;

/**
 * PhotoFrameHolder - 포토액자 자료 업데이트의 진행률과 그것을 보여 줄 대화상자를 묶는다. 표시는
 * handler 의 스레드에서 DispatchRunnable(6) 이 바꾼다.
 */
public final class PhotoFrameHolder {
    public final Dialog dialog;
    public final Handler handler;
    public float progress;

    public PhotoFrameHolder(Dialog dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    /** 진행률을 바꾸고 대화상자의 퍼센트 표시를 새로 고친다 */
    public void update(float progress) {
        this.progress = progress;
        // run() is called directly rather than posted to handler, so it executes on whatever
        // thread called update.
        new DispatchRunnable(this, 7).run();
    }
}
