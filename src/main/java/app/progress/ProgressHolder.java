/*
 * Holds a progress value and the popup that shows it, and refreshes that display through
 * BigPrintRunnable with 2.
 */
package app.progress;

import android.app.Dialog;
import android.os.Handler;

import app.ui.BigPrintRunnable;

/**
 * ProgressHolder - 진행률과 그것을 보여 줄 팝업을 묶는다. update 는 어느 스레드에서 불려도 되고,
 * 표시는 handler 의 스레드에서 바뀐다.
 */
public final class ProgressHolder {
    public final Dialog popup;
    public final Handler handler;
    public float progress;

    public ProgressHolder(Dialog popup, Handler handler) {
        this.popup = popup;
        this.handler = handler;
    }

    /** 진행률을 바꾸고 팝업의 퍼센트 표시를 새로 고친다 */
    public void update(float progress) {
        this.progress = progress;
        // The value is stored before the runnable is built, so the runnable sees the new progress;
        // it runs directly on the calling thread.
        new BigPrintRunnable(this, 2).run();
    }
}
