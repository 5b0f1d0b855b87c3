/*
 * Pairs the polaroid percent label with its handler and the latest progress value, which update()
 * stores and hands on through DispatchRunnable.
 */
package fenralix.app.photoprint.polaroid;

import android.os.Handler;
import android.widget.TextView;

import fenralix.app.output.DispatchRunnable;

/**
 * Download progress of the polaroid product update: the percent label and the handler of the
 * thread that owns it.
 */
public final class PolaroidHolder {
    public final TextView progressText;
    public final Handler handler;
    public float progress;

    public PolaroidHolder(TextView progressText, Handler handler) {
        this.progressText = progressText;
        this.handler = handler;
    }

    /** Stores the progress and posts the label update (DispatchRunnable kind 15). */
    public final void update(float progress) {
        // Stored before the runnable is built, since the runnable is given this holder and not the
        // value itself.
        this.progress = progress;
        new DispatchRunnable(this, 15).run();
    }
}
